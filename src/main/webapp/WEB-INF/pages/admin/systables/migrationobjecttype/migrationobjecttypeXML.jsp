<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Migrationobjecttype XML: what MigrationObjectTypeAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Migrationobjecttype XML</title></head>
<body>
<h3>Migrationobjecttype XML</h3>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>MigrationObjectTypeForm</h4>
<%= show(request.getAttribute("MigrationObjectTypeForm")) %>
</body>
</html>
