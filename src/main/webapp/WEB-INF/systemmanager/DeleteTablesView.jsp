<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Delete Tables View: what SystemManager.getAllTablesToDelete puts in the request for the view "../systemmanager/DeleteTablesView". --%>
<!DOCTYPE html>
<html>
<head><title>Delete Tables View</title></head>
<body>
<h3>Delete Tables View</h3>
<h4>SCE_ID</h4>
<%= show(request.getAttribute("SCE_ID")) %>
<h4>dataBaseType</h4>
<%= show(request.getAttribute("dataBaseType")) %>
<h4>envNodeId</h4>
<%= show(request.getAttribute("envNodeId")) %>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>schemaTableList</h4>
<%= show(request.getAttribute("schemaTableList")) %>
<h4>schemasList</h4>
<%= show(request.getAttribute("schemasList")) %>
<h4>sysEnvName</h4>
<%= show(request.getAttribute("sysEnvName")) %>
<h4>tablesList</h4>
<%= show(request.getAttribute("tablesList")) %>
</body>
</html>
