<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- All AMMScheduled Jobs XML: what AMMSchedulerAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>All AMMScheduled Jobs XML</title></head>
<body>
<h3>All AMMScheduled Jobs XML</h3>
<h4>objectId</h4>
<%= show(request.getAttribute("objectId")) %>
<h4>objectTypeId</h4>
<%= show(request.getAttribute("objectTypeId")) %>
<h4>scheduledJobsList</h4>
<%= show(request.getAttribute("scheduledJobsList")) %>
</body>
</html>
