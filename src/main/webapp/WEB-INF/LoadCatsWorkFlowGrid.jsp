<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Load Cats Work Flow Grid: what CFXWorkFlowAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Cats Work Flow Grid</title></head>
<body>
<h3>Load Cats Work Flow Grid</h3>
<h4>catWorkflows</h4>
<%= show(request.getAttribute("catWorkflows")) %>
<h4>defaultWorkFlowForCat</h4>
<%= show(request.getAttribute("defaultWorkFlowForCat")) %>
</body>
</html>
