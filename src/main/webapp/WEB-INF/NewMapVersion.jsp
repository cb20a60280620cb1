<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- New Map Version: what CodeMappingsAction.java, CodesetManagerServlet.java put in the request for the view "../NewMapVersion". --%>
<!DOCTYPE html>
<html>
<head><title>New Map Version</title></head>
<body>
<h3>New Map Version</h3>
<h4>CodesetMap</h4>
<%= show(request.getAttribute("CodesetMap")) %>
<h4>envList</h4>
<%= show(request.getAttribute("envList")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
</body>
</html>
