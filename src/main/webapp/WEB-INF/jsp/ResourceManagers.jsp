<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- Start page of the resource manager: links to its screens. --%>
<!DOCTYPE html>
<html>
<head><title>Resource Manager</title></head>
<body>
<h3>Resource Manager</h3>
<input type="hidden" id="activeTab" value="<%= h(request.getAttribute("activeTab")) %>"/>
<ul>
<li><a href="<%= request.getContextPath() %>/Projects/projectsTree.erwin?option=resource">Projects</a></li>
<li><a href="<%= request.getContextPath() %>/Roles/getAllRoles.erwin">Roles</a></li>
<li><a href="<%= request.getContextPath() %>/Users/getAllRolesForUserAdd.erwin">Add user</a></li>
<li><a href="<%= request.getContextPath() %>/Profiles/loadProfilesList.erwin">Profiles</a></li>
<li><a href="<%= request.getContextPath() %>/loadRoleGroupsTree.erwin">Role groups</a></li>
</ul>
</body>
</html>
