<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Release Manager: what ProjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Release Manager</title></head>
<body>
<h3>Release Manager</h3>
<h4>projectId</h4>
<%= show(request.getAttribute("projectId")) %>
<h4>releaseId</h4>
<%= show(request.getAttribute("releaseId")) %>
<h4>releaseObjectId</h4>
<%= show(request.getAttribute("releaseObjectId")) %>
<h4>displayTab</h4>
<%= show(request.getAttribute("displayTab")) %>
</body>
</html>
