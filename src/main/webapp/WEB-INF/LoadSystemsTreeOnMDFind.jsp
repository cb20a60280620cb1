<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Systems Tree On MDFind: what MetaDataServlet.loadMetadataEnvironmentOnMDFind puts in the request for the view "../LoadSystemsTreeOnMDFind". --%>
<!DOCTYPE html>
<html>
<head><title>Load Systems Tree On MDFind</title></head>
<body>
<h3>Load Systems Tree On MDFind</h3>
<h4>environmentReport</h4>
<%= show(request.getAttribute("environmentReport")) %>
<h4>itemImageNode</h4>
<%= show(request.getAttribute("itemImageNode")) %>
<h4>sysEnvName</h4>
<%= show(request.getAttribute("sysEnvName")) %>
<h4>sysId</h4>
<%= show(request.getAttribute("sysId")) %>
<h4>sysName</h4>
<%= show(request.getAttribute("sysName")) %>
<h4>systemsReport</h4>
<%= show(request.getAttribute("systemsReport")) %>
<h4>userData</h4>
<%= show(request.getAttribute("userData")) %>
</body>
</html>
