<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Metadata Data Profile Patterns Grid: what SystemManagerEnvironments.loadColumnDataProfilePatterns puts in the request for the view "../systemmanager/MetadataDataProfilePatternsGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Metadata Data Profile Patterns Grid</title></head>
<body>
<h3>Metadata Data Profile Patterns Grid</h3>
<h4>columnDataProfilePatterns</h4>
<%= show(request.getAttribute("columnDataProfilePatterns")) %>
<h4>objectTypeId</h4>
<%= show(request.getAttribute("objectTypeId")) %>
</body>
</html>
