<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Load Cat Names: what CATAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Cat Names</title></head>
<body>
<h3>Load Cat Names</h3>
<h4>historyGrid</h4>
<%= show(request.getAttribute("historyGrid")) %>
</body>
</html>
