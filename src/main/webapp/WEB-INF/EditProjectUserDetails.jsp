<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- Role and responsibilities of a user in a project (ProjectUserForm). --%>
<!DOCTYPE html>
<html>
<head><title>Project user</title></head>
<body>
<h3>Project user</h3>
<% com.ads.forms.ProjectUserForm f = (com.ads.forms.ProjectUserForm) request.getAttribute("ProjectUserForm"); %>
<form method="post" action="<%= request.getContextPath() %>/ProjectUsers/editProjectUser.erwin">
<%= csrfField(request) %>
<input type="hidden" name="projectId" value="<%= h(f == null ? "" : f.getProjectId()) %>"/>
<input type="hidden" name="userId" value="<%= h(f == null ? "" : f.getUserId()) %>"/>
<label>Role <input type="text" name="assignedUserRoles" value="<%= h(f == null ? "" : f.getAssignedUserRoles()) %>"/></label><br/>
<label>Responsibilities <input type="text" name="assignedResponsibilities" value="<%= h(f == null ? "" : f.getAssignedResponsibilities()) %>"/></label><br/>
<button type="submit">Save</button>
</form>
<h4>allRolesForUser</h4>
<%= show(request.getAttribute("allRolesForUser")) %>
</body>
</html>
