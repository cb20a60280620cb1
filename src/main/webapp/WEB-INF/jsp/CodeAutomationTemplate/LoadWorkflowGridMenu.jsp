<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Load Workflow Grid Menu: what CATAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Workflow Grid Menu</title></head>
<body>
<h3>Load Workflow Grid Menu</h3>
</body>
</html>
