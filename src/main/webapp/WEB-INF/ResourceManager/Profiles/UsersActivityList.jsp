<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="../_show.jspf" %>
<%-- Activity of the users (usersActivityList) and their open sessions count. --%>
<!DOCTYPE html>
<html>
<head><title>Users activity</title></head>
<body>
<h3>Users activity</h3>
<h4>usersSessionCount</h4>
<%= show(request.getAttribute("usersSessionCount")) %>
<h4>usersActivityList</h4>
<%= show(request.getAttribute("usersActivityList")) %>
</body>
</html>
