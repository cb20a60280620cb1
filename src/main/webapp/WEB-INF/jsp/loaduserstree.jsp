<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- All users (List). --%>
<!DOCTYPE html>
<html>
<head><title>Users</title></head>
<body>
<h3>Users</h3>
<h4>List</h4>
<%= show(request.getAttribute("List")) %>
</body>
</html>
