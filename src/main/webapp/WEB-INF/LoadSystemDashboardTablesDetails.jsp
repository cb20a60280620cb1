<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A system's tables (ReportingDashboardAction.loadSystemTablesById puts "systemTablesList" in the request). --%>
<!DOCTYPE html>
<html><head><title>System tables</title></head>
<body>
<h3>System tables</h3>
<c:set var="rows" value="${systemTablesList}"/><%@ include file="ReportingDashboardRows.jspf" %>
</body>
</html>
