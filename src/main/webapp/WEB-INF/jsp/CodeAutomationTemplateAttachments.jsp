<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Code Automation Template Attachments: what CATAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Code Automation Template Attachments</title></head>
<body>
<h3>Code Automation Template Attachments</h3>
<h4>action</h4>
<%= show(request.getAttribute("action")) %>
<h4>attachFlag</h4>
<%= show(request.getAttribute("attachFlag")) %>
</body>
</html>
