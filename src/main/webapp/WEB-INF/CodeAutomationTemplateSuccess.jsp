<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Code Automation Template Success: what CFXScriptAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Code Automation Template Success</title></head>
<body>
<h3>Code Automation Template Success</h3>
<h4>gridObj</h4>
<%= show(request.getAttribute("gridObj")) %>
<h4>message</h4>
<%= show(request.getAttribute("message")) %>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
<h4>successFlag</h4>
<%= show(request.getAttribute("successFlag")) %>
</body>
</html>
