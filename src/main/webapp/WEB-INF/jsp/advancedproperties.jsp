<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Advancedproperties: what MetaDataServlet.getAdvancedProperties puts in the request for the view "advancedproperties". --%>
<!DOCTYPE html>
<html>
<head><title>Advancedproperties</title></head>
<body>
<h3>Advancedproperties</h3>
<h4>itemImageNode</h4>
<%= show(request.getAttribute("itemImageNode")) %>
<h4>sysEnvName</h4>
<%= show(request.getAttribute("sysEnvName")) %>
<h4>sysId</h4>
<%= show(request.getAttribute("sysId")) %>
<h4>sysName</h4>
<%= show(request.getAttribute("sysName")) %>
<h4>tableName</h4>
<%= show(request.getAttribute("tableName")) %>
<h4>userData</h4>
<%= show(request.getAttribute("userData")) %>
</body>
</html>
