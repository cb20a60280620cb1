<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Load New Code Automation Template Form: what CATAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load New Code Automation Template Form</title></head>
<body>
<h3>Load New Code Automation Template Form</h3>
<h4>outputContentTypeItems</h4>
<%= show(request.getAttribute("outputContentTypeItems")) %>
<h4>tabDisplayItems</h4>
<%= show(request.getAttribute("tabDisplayItems")) %>
</body>
</html>
