<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Migrationobjectentry: what MigrationObjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Migrationobjectentry</title></head>
<body>
<h3>Migrationobjectentry</h3>
<h4>migobjtypename</h4>
<%= show(request.getAttribute("migobjtypename")) %>
<h4>migobjtypeid</h4>
<%= show(request.getAttribute("migobjtypeid")) %>
<h4>flag</h4>
<%= show(request.getAttribute("flag")) %>
<h4>treeType</h4>
<%= show(request.getAttribute("treeType")) %>
<h4>treeName</h4>
<%= show(request.getAttribute("treeName")) %>
<h4>releaseId</h4>
<%= show(request.getAttribute("releaseId")) %>
<h4>migobjnames</h4>
<%= show(request.getAttribute("migobjnames")) %>
<h4>dataItemProjectId</h4>
<%= show(request.getAttribute("dataItemProjectId")) %>
<h4>dataItemSubjId</h4>
<%= show(request.getAttribute("dataItemSubjId")) %>
</body>
</html>
