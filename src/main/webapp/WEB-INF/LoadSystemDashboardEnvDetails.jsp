<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A system's environments (ReportingDashboardAction.loadSystemEnvironmentsById puts "systemEnvironments" in the request). --%>
<!DOCTYPE html>
<html><head><title>System environments</title></head>
<body>
<h3>System environments</h3>
<c:set var="rows" value="${systemEnvironments}"/><%@ include file="ReportingDashboardRows.jspf" %>
</body>
</html>
