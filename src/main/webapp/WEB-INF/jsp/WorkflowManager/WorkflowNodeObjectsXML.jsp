<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Workflow Node Objects XML: what WorkFlowManagerAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Workflow Node Objects XML</title></head>
<body>
<h3>Workflow Node Objects XML</h3>
<h4>WORKFLOW_NODE_OBJECTS</h4>
<%= show(request.getAttribute("WORKFLOW_NODE_OBJECTS")) %>
<h4>isBulkUpdateEnabled</h4>
<%= show(request.getAttribute("isBulkUpdateEnabled")) %>
<h4>moduleName</h4>
<%= show(request.getAttribute("moduleName")) %>
<h4>posStart</h4>
<%= show(request.getAttribute("posStart")) %>
<h4>totalCount</h4>
<%= show(request.getAttribute("totalCount")) %>
</body>
</html>
