<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Assigned Roles: what AdsScopeObjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Assigned Roles</title></head>
<body>
<h3>Assigned Roles</h3>
<h4>availableRolesDetails</h4>
<%= show(request.getAttribute("availableRolesDetails")) %>
<h4>gridConfigMode</h4>
<%= show(request.getAttribute("gridConfigMode")) %>
</body>
</html>
