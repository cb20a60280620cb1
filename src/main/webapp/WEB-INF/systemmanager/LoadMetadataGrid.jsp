<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Metadata Grid: what SystemManagerEnvironments.getMetadataDetails puts in the request for the view "../systemmanager/LoadMetadataGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Load Metadata Grid</title></head>
<body>
<h3>Load Metadata Grid</h3>
<h4>columnCount</h4>
<%= show(request.getAttribute("columnCount")) %>
<h4>getMetadataDetails</h4>
<%= show(request.getAttribute("getMetadataDetails")) %>
</body>
</html>
