<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Load Code Gen Scripts: what CFXScriptAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Code Gen Scripts</title></head>
<body>
<h3>Load Code Gen Scripts</h3>
<h4>codeGenTemphMap</h4>
<%= show(request.getAttribute("codeGenTemphMap")) %>
</body>
</html>
