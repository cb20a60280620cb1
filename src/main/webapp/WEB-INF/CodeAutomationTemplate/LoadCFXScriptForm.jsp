<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Load CFXScript Form: what CFXScriptAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load CFXScript Form</title></head>
<body>
<h3>Load CFXScript Form</h3>
<h4>script</h4>
<%= show(request.getAttribute("script")) %>
<h4>tabDisplayItems</h4>
<%= show(request.getAttribute("tabDisplayItems")) %>
<h4>view</h4>
<%= show(request.getAttribute("view")) %>
</body>
</html>
