<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Load New Work Flow Form: what CFXWorkFlowAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load New Work Flow Form</title></head>
<body>
<h3>Load New Work Flow Form</h3>
<h4>tabDisplayItems</h4>
<%= show(request.getAttribute("tabDisplayItems")) %>
<h4>view</h4>
<%= show(request.getAttribute("view")) %>
<h4>workflow</h4>
<%= show(request.getAttribute("workflow")) %>
</body>
</html>
