<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Active: what WorkFlowManagerAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Active</title></head>
<body>
<h3>Active</h3>
<h4>passwordwrong</h4>
<%= show(request.getAttribute("passwordwrong")) %>
</body>
</html>
