<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Etltoolbar: what CATAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Etltoolbar</title></head>
<body>
<h3>Etltoolbar</h3>
</body>
</html>
