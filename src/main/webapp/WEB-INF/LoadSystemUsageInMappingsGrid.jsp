<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The mappings that use a system (ReportingDashboardAction.systemUsageMappingsData puts "mappingUsageDetailsList" in the request). --%>
<!DOCTYPE html>
<html><head><title>Mappings using the system</title></head>
<body>
<h3>Mappings using the system</h3>
<c:set var="rows" value="${mappingUsageDetailsList}"/><%@ include file="ReportingDashboardRows.jspf" %>
</body>
</html>
