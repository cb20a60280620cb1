<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Systems Tree: what SystemManager.loadSystemEnvironments, SystemManager.loadSystemsTree, SystemManager.loadTables put in the request for the view "../loadSystemsTree". --%>
<!DOCTYPE html>
<html>
<head><title>Load Systems Tree</title></head>
<body>
<h3>Load Systems Tree</h3>
<h4>SCE_ID</h4>
<%= show(request.getAttribute("SCE_ID")) %>
<h4>dataBaseType</h4>
<%= show(request.getAttribute("dataBaseType")) %>
<h4>envNodeId</h4>
<%= show(request.getAttribute("envNodeId")) %>
<h4>environmentsList</h4>
<%= show(request.getAttribute("environmentsList")) %>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>labelType</h4>
<%= show(request.getAttribute("labelType")) %>
<h4>loadArchiveEnvFlag</h4>
<%= show(request.getAttribute("loadArchiveEnvFlag")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>loadPassvieFlag</h4>
<%= show(request.getAttribute("loadPassvieFlag")) %>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
<h4>schemaTableList</h4>
<%= show(request.getAttribute("schemaTableList")) %>
<h4>schemasList</h4>
<%= show(request.getAttribute("schemasList")) %>
<h4>sysEnvName</h4>
<%= show(request.getAttribute("sysEnvName")) %>
<h4>systems</h4>
<%= show(request.getAttribute("systems")) %>
<h4>tablesList</h4>
<%= show(request.getAttribute("tablesList")) %>
<h4>versionedEnvilist</h4>
<%= show(request.getAttribute("versionedEnvilist")) %>
</body>
</html>
