<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Load Template Options Context: what CATAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Template Options Context</title></head>
<body>
<h3>Load Template Options Context</h3>
<h4>catDialog</h4>
<%= show(request.getAttribute("catDialog")) %>
</body>
</html>
