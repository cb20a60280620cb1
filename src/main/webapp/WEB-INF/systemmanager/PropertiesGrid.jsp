<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Properties Grid: what SystemManagerEnvironments.loadOverview puts in the request for the view "../systemmanager/PropertiesGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Properties Grid</title></head>
<body>
<h3>Properties Grid</h3>
<h4>flag</h4>
<%= show(request.getAttribute("flag")) %>
<h4>headerList</h4>
<%= show(request.getAttribute("headerList")) %>
</body>
</html>
