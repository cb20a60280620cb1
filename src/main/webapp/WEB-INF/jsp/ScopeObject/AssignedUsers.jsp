<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Assigned Users: what AdsScopeObjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Assigned Users</title></head>
<body>
<h3>Assigned Users</h3>
<h4>availableUsersDetails</h4>
<%= show(request.getAttribute("availableUsersDetails")) %>
<h4>gridConfigMode</h4>
<%= show(request.getAttribute("gridConfigMode")) %>
</body>
</html>
