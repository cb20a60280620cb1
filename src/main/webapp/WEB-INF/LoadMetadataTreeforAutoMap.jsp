<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- The environments, schemas, tables or columns (loadFlag) of a metadata tree node. --%>
<!DOCTYPE html>
<html>
<head><title>Metadata</title></head>
<body>
<h3>Metadata</h3>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>envNodeId</h4>
<%= show(request.getAttribute("envNodeId")) %>
<h4>environmentsList</h4>
<%= show(request.getAttribute("environmentsList")) %>
<h4>schemasList</h4>
<%= show(request.getAttribute("schemasList")) %>
<h4>schemaTableList</h4>
<%= show(request.getAttribute("schemaTableList")) %>
<h4>tablesList</h4>
<%= show(request.getAttribute("tablesList")) %>
<h4>tableColumnList</h4>
<%= show(request.getAttribute("tableColumnList")) %>
</body>
</html>
