<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Migrationstatuslistinggrid: what MigrationStatusAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Migrationstatuslistinggrid</title></head>
<body>
<h3>Migrationstatuslistinggrid</h3>
<h4>migrationStatusList</h4>
<%= show(request.getAttribute("migrationStatusList")) %>
</body>
</html>
