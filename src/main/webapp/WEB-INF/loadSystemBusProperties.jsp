<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load System Bus Properties: what MetaDataServlet.loadSystemProperties puts in the request for the view "../loadSystemBusProperties". --%>
<!DOCTYPE html>
<html>
<head><title>Load System Bus Properties</title></head>
<body>
<h3>Load System Bus Properties</h3>
<h4>List</h4>
<%= show(request.getAttribute("List")) %>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
<h4>systemBusHm</h4>
<%= show(request.getAttribute("systemBusHm")) %>
<h4>systemHm</h4>
<%= show(request.getAttribute("systemHm")) %>
</body>
</html>
