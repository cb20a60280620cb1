<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Assigned Users Details: what AdsScopeObjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Assigned Users Details</title></head>
<body>
<h3>Assigned Users Details</h3>
<h4>assignedUsersDetails</h4>
<%= show(request.getAttribute("assignedUsersDetails")) %>
</body>
</html>
