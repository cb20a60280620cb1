<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Migrationobjectentry XML: what MigrationObjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Migrationobjectentry XML</title></head>
<body>
<h3>Migrationobjectentry XML</h3>
<h4>releaseDate</h4>
<%= show(request.getAttribute("releaseDate")) %>
<h4>migobjtypeid</h4>
<%= show(request.getAttribute("migobjtypeid")) %>
<h4>treeName</h4>
<%= show(request.getAttribute("treeName")) %>
<h4>MigrationObjectForm</h4>
<%= show(request.getAttribute("MigrationObjectForm")) %>
<h4>migObjFromEnvId</h4>
<%= show(request.getAttribute("migObjFromEnvId")) %>
<h4>migObjFromEnvName</h4>
<%= show(request.getAttribute("migObjFromEnvName")) %>
<h4>migobjcreationtype</h4>
<%= show(request.getAttribute("migobjcreationtype")) %>
<h4>migrationObjectType</h4>
<%= show(request.getAttribute("migrationObjectType")) %>
<h4>migObjToEnvId</h4>
<%= show(request.getAttribute("migObjToEnvId")) %>
<h4>migObjToEnvName</h4>
<%= show(request.getAttribute("migObjToEnvName")) %>
<h4>migrationObjectFileName</h4>
<%= show(request.getAttribute("migrationObjectFileName")) %>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
</body>
</html>
