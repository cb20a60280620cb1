<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load System Environments: what SystemManagerEnvironments.loadSystemEnvironments puts in the request for the view "../loadSystemEnvironments". --%>
<!DOCTYPE html>
<html>
<head><title>Load System Environments</title></head>
<body>
<h3>Load System Environments</h3>
<h4>loadArchiveEnvs</h4>
<%= show(request.getAttribute("loadArchiveEnvs")) %>
<h4>systemEnvironments</h4>
<%= show(request.getAttribute("systemEnvironments")) %>
</body>
</html>
