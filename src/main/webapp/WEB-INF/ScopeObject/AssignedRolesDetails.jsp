<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Assigned Roles Details: what AdsScopeObjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Assigned Roles Details</title></head>
<body>
<h3>Assigned Roles Details</h3>
<h4>assignedRolesDetails</h4>
<%= show(request.getAttribute("assignedRolesDetails")) %>
</body>
</html>
