<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The users with their mappings (ReportingDashboardAction.loadUserDetails puts "userDetailsList" in the request). --%>
<!DOCTYPE html>
<html><head><title>Users</title></head>
<body>
<h3>Users</h3>
<c:set var="rows" value="${userDetailsList}"/><%@ include file="ReportingDashboardRows.jspf" %>
</body>
</html>
