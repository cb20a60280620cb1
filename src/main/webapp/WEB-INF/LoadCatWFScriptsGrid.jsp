<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Load Cat WFScripts Grid: what CFXScriptAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Cat WFScripts Grid</title></head>
<body>
<h3>Load Cat WFScripts Grid</h3>
<h4>workflowScripts</h4>
<%= show(request.getAttribute("workflowScripts")) %>
</body>
</html>
