<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- Edit form of a user: UserForm, UserVo, available roles and modules. --%>
<!DOCTYPE html>
<html>
<head><title>Edit user</title></head>
<body>
<h3>Edit user</h3>
<% com.brivonix.resourcemanager.vo.UserVo u = (com.brivonix.resourcemanager.vo.UserVo) request.getAttribute("UserVo"); %>
<form method="post" action="<%= request.getContextPath() %>/Users/updateUser.erwin">
<%= csrfField(request) %>
<input type="hidden" name="userId" value="<%= h(u == null ? "" : u.getUserId()) %>"/>
<label>Full name <input type="text" name="userFullName" value="<%= h(u == null ? "" : u.getUserFullName()) %>"/></label><br/>
<label>E-mail <input type="text" name="userEmailAddress" value="<%= h(u == null ? "" : u.getUserEmailAddr()) %>"/></label><br/>
<label>Language <input type="text" name="userLanguage" value="<%= h(request.getAttribute("userLanguage")) %>"/></label><br/>
<label>Landing module <input type="text" name="landingModule" value="<%= h(u == null ? "" : u.getLandingModuleKey()) %>"/></label><br/>
<label>Roles (comma separated) <input type="text" name="hidden" value="<%= h("") %>"/></label><br/>
<button type="submit">Save</button>
</form>
<h4>rolesvo</h4>
<%= show(request.getAttribute("rolesvo")) %>
<h4>availableRoles</h4>
<%= show(request.getAttribute("availableRoles")) %>
<h4>userProjList</h4>
<%= show(request.getAttribute("userProjList")) %>
<h4>ADSMODULES</h4>
<%= show(request.getAttribute("ADSMODULES")) %>
<h4>LANGUAGES</h4>
<%= show(request.getAttribute("LANGUAGES")) %>
</body>
</html>
