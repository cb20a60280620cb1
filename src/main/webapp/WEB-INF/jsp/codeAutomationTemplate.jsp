<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Code Automation Template: what CATAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Code Automation Template</title></head>
<body>
<h3>Code Automation Template</h3>
<h4>gridStaticFields</h4>
<%= show(request.getAttribute("gridStaticFields")) %>
<h4>isUserLdap</h4>
<%= show(request.getAttribute("isUserLdap")) %>
<h4>releaseVersion</h4>
<%= show(request.getAttribute("releaseVersion")) %>
<h4>staticgridhdrFields</h4>
<%= show(request.getAttribute("staticgridhdrFields")) %>
<h4>userName</h4>
<%= show(request.getAttribute("userName")) %>
</body>
</html>
