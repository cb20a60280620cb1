<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The mappings with their rows (ReportingDashboardAction.loadMappingDetails puts "mappingDetails" in the request). --%>
<!DOCTYPE html>
<html><head><title>Mappings</title></head>
<body>
<h3>Mappings</h3>
<c:set var="rows" value="${mappingDetails}"/><%@ include file="ReportingDashboardRows.jspf" %>
</body>
</html>
