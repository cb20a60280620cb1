<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Load Edit Code Automation Template Form: what CATAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Edit Code Automation Template Form</title></head>
<body>
<h3>Load Edit Code Automation Template Form</h3>
<h4>codeGenObj</h4>
<%= show(request.getAttribute("codeGenObj")) %>
<h4>outputContentTypeItems</h4>
<%= show(request.getAttribute("outputContentTypeItems")) %>
<h4>tabDisplayItems</h4>
<%= show(request.getAttribute("tabDisplayItems")) %>
</body>
</html>
