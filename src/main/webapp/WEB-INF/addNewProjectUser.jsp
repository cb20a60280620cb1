<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- Users of a project (ProjectUserForm: selected and available users) and their roles (Users). --%>
<!DOCTYPE html>
<html>
<head><title>Project users</title></head>
<body>
<h3>Project users</h3>
<% com.ads.forms.ProjectUserForm f = (com.ads.forms.ProjectUserForm) request.getAttribute("ProjectUserForm"); %>
<form method="post" action="<%= request.getContextPath() %>/ProjectUsers/addProjectUserById.erwin">
<%= csrfField(request) %>
<input type="hidden" name="projectId" value="<%= h(f == null ? "" : f.getProjectId()) %>"/>
<label>Users (comma separated) <input type="text" name="allUsers" value="<%= h(f == null || f.getSelectedUsersList() == null ? "" : String.join(",", f.getSelectedUsersList())) %>"/></label><br/>
<button type="submit">Save</button>
</form>
<h4>Available users</h4>
<%= show(f == null ? null : f.getAvailableUsersList()) %>
<h4>Users</h4>
<%= show(request.getAttribute("Users")) %>
</body>
</html>
