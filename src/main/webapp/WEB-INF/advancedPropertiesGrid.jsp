<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Advanced Properties Grid: what MetaDataServlet.getCommonAdvancedProperties puts in the request for the view "../advancedPropertiesGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Advanced Properties Grid</title></head>
<body>
<h3>Advanced Properties Grid</h3>
<h4>environmentReport</h4>
<%= show(request.getAttribute("environmentReport")) %>
<h4>itemImageNode</h4>
<%= show(request.getAttribute("itemImageNode")) %>
<h4>sysEnvId</h4>
<%= show(request.getAttribute("sysEnvId")) %>
<h4>sysEnvName</h4>
<%= show(request.getAttribute("sysEnvName")) %>
<h4>sysId</h4>
<%= show(request.getAttribute("sysId")) %>
<h4>sysName</h4>
<%= show(request.getAttribute("sysName")) %>
<h4>systemsReport</h4>
<%= show(request.getAttribute("systemsReport")) %>
<h4>tableName</h4>
<%= show(request.getAttribute("tableName")) %>
<h4>tableReport</h4>
<%= show(request.getAttribute("tableReport")) %>
<h4>userData</h4>
<%= show(request.getAttribute("userData")) %>
<h4>version</h4>
<%= show(request.getAttribute("version")) %>
</body>
</html>
