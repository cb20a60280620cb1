<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Envgapanalysis: what MetaDataServlet.getEnvGapAnalysis puts in the request for the view "envgapanalysis". --%>
<!DOCTYPE html>
<html>
<head><title>Envgapanalysis</title></head>
<body>
<h3>Envgapanalysis</h3>
<h4>columnName</h4>
<%= show(request.getAttribute("columnName")) %>
<h4>envName</h4>
<%= show(request.getAttribute("envName")) %>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>mapcriteria</h4>
<%= show(request.getAttribute("mapcriteria")) %>
<h4>projectVoList</h4>
<%= show(request.getAttribute("projectVoList")) %>
<h4>systemId</h4>
<%= show(request.getAttribute("systemId")) %>
<h4>systemName</h4>
<%= show(request.getAttribute("systemName")) %>
<h4>tableName</h4>
<%= show(request.getAttribute("tableName")) %>
<h4>treeType</h4>
<%= show(request.getAttribute("treeType")) %>
</body>
</html>
