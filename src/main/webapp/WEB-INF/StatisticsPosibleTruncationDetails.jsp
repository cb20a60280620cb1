<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- Mapping rows whose target is shorter than their source (ReportingDashboardAction.loadPosibleTuncationDetails puts "posibleTruncationDetails" in the request). --%>
<!DOCTYPE html>
<html><head><title>Possible truncations</title></head>
<body>
<h3>Possible truncations</h3>
<c:set var="rows" value="${posibleTruncationDetails}"/><%@ include file="ReportingDashboardRows.jspf" %>
</body>
</html>
