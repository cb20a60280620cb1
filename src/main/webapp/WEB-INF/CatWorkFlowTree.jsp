<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Cat Work Flow Tree: what CFXWorkFlowAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Cat Work Flow Tree</title></head>
<body>
<h3>Cat Work Flow Tree</h3>
<h4>map</h4>
<%= show(request.getAttribute("map")) %>
<h4>scriptMap</h4>
<%= show(request.getAttribute("scriptMap")) %>
</body>
</html>
