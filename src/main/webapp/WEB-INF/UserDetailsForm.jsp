<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A user (User) with the roles (rolesvo) and projects (userProjList) it holds. --%>
<!DOCTYPE html>
<html>
<head><title>User</title></head>
<body>
<h3>User</h3>
<h4>User</h4>
<%= show(request.getAttribute("User")) %>
<h4>rolesvo</h4>
<%= show(request.getAttribute("rolesvo")) %>
<h4>userProjList</h4>
<%= show(request.getAttribute("userProjList")) %>
<h4>UserForm</h4>
<%= show(request.getAttribute("UserForm")) %>
</body>
</html>
