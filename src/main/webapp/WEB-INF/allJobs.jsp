<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- All Jobs: what AMMSchedulerAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>All Jobs</title></head>
<body>
<h3>All Jobs</h3>
<h4>objectId</h4>
<%= show(request.getAttribute("objectId")) %>
<h4>objectTypeId</h4>
<%= show(request.getAttribute("objectTypeId")) %>
<h4>scheduledJobsList</h4>
<%= show(request.getAttribute("scheduledJobsList")) %>
</body>
</html>
