<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Load All Scheduled Jobs: what AMMSchedulerAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load All Scheduled Jobs</title></head>
<body>
<h3>Load All Scheduled Jobs</h3>
<h4>scheduledJobsList</h4>
<%= show(request.getAttribute("scheduledJobsList")) %>
</body>
</html>
