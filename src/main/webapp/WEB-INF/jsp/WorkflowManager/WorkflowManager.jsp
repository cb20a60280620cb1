<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Workflow Manager: what WorkFlowManagerAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Workflow Manager</title></head>
<body>
<h3>Workflow Manager</h3>
<h4>passwordwrong</h4>
<%= show(request.getAttribute("passwordwrong")) %>
</body>
</html>
