<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Exports Tree: what ReleaseAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Exports Tree</title></head>
<body>
<h3>Exports Tree</h3>
<h4>mapcriteria</h4>
<%= show(request.getAttribute("mapcriteria")) %>
<h4>activeMapFlag</h4>
<%= show(request.getAttribute("activeMapFlag")) %>
<h4>treeType</h4>
<%= show(request.getAttribute("treeType")) %>
</body>
</html>
