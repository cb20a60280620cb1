<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Env Bus Properties: what MetaDataServlet.loadSystemEnvProperties puts in the request for the view "../loadEnvBusProperties". --%>
<!DOCTYPE html>
<html>
<head><title>Load Env Bus Properties</title></head>
<body>
<h3>Load Env Bus Properties</h3>
<h4>List</h4>
<%= show(request.getAttribute("List")) %>
<h4>envBusProps</h4>
<%= show(request.getAttribute("envBusProps")) %>
<h4>envTechProps</h4>
<%= show(request.getAttribute("envTechProps")) %>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
</body>
</html>
