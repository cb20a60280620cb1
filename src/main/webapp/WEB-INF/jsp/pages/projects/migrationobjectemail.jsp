<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Migrationobjectemail: what MigrationObjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Migrationobjectemail</title></head>
<body>
<h3>Migrationobjectemail</h3>
<h4>MIGRATIONOBJECTIDS</h4>
<%= show(request.getAttribute("MIGRATIONOBJECTIDS")) %>
</body>
</html>
