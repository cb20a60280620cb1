<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Load New History Config Template Form: what CATAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load New History Config Template Form</title></head>
<body>
<h3>Load New History Config Template Form</h3>
<h4>historyAutosave</h4>
<%= show(request.getAttribute("historyAutosave")) %>
<h4>timeInterval</h4>
<%= show(request.getAttribute("timeInterval")) %>
<h4>totalFiles</h4>
<%= show(request.getAttribute("totalFiles")) %>
</body>
</html>
