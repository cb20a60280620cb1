<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Dataprofile Scheduler XML: what AMMSchedulerAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Dataprofile Scheduler XML</title></head>
<body>
<h3>Dataprofile Scheduler XML</h3>
<h4>SERVER_DATE_TIME</h4>
<%= show(request.getAttribute("SERVER_DATE_TIME")) %>
<h4>SERVER_OFFSET</h4>
<%= show(request.getAttribute("SERVER_OFFSET")) %>
<h4>bdesList</h4>
<%= show(request.getAttribute("bdesList")) %>
<h4>isTablesExist</h4>
<%= show(request.getAttribute("isTablesExist")) %>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
<h4>scheduledJobVo</h4>
<%= show(request.getAttribute("scheduledJobVo")) %>
<h4>selectedBde</h4>
<%= show(request.getAttribute("selectedBde")) %>
<h4>sysEnvForm</h4>
<%= show(request.getAttribute("sysEnvForm")) %>
<h4>webResponseType</h4>
<%= show(request.getAttribute("webResponseType")) %>
<h4>workflowId</h4>
<%= show(request.getAttribute("workflowId")) %>
<h4>workflowName</h4>
<%= show(request.getAttribute("workflowName")) %>
</body>
</html>
