<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Environment Version: what SystemManagerEnvironments.newVersionForm puts in the request for the view "../systemmanager/LoadEnvironmentVersion". --%>
<!DOCTYPE html>
<html>
<head><title>Load Environment Version</title></head>
<body>
<h3>Load Environment Version</h3>
<h4>smForm</h4>
<%= show(request.getAttribute("smForm")) %>
</body>
</html>
