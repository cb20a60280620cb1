<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A system's overview (ReportingDashboardAction.loadSystemOverviewById puts "systemOverviewList" in the request). --%>
<!DOCTYPE html>
<html><head><title>System overview</title></head>
<body>
<h3>System overview</h3>
<c:set var="rows" value="${systemOverviewList}"/><%@ include file="ReportingDashboardRows.jspf" %>
</body>
</html>
