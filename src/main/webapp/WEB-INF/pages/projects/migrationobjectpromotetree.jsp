<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Migrationobjectpromotetree: what MigrationObjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Migrationobjectpromotetree</title></head>
<body>
<h3>Migrationobjectpromotetree</h3>
<h4>migObjectDetails</h4>
<%= show(request.getAttribute("migObjectDetails")) %>
</body>
</html>
