<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Migrationobjecttypedelete: what MigrationObjectTypeAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Migrationobjecttypedelete</title></head>
<body>
<h3>Migrationobjecttypedelete</h3>
<h4>migrationObjectTypeId</h4>
<%= show(request.getAttribute("migrationObjectTypeId")) %>
</body>
</html>
