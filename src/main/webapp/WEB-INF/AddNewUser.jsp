<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- Form of a new user with the available roles, languages and modules. --%>
<!DOCTYPE html>
<html>
<head><title>Add user</title></head>
<body>
<h3>Add user</h3>
<form method="post" action="<%= request.getContextPath() %>/Users/addUser.erwin">
<%= csrfField(request) %>
<label>User id <input type="text" name="userId" value="<%= h("") %>"/></label><br/>
<label>Full name <input type="text" name="userFullName" value="<%= h("") %>"/></label><br/>
<label>E-mail <input type="text" name="userEmailAddress" value="<%= h("") %>"/></label><br/>
<label>Default role <input type="text" name="userDefaultRole" value="<%= h("") %>"/></label><br/>
<label>Roles (comma separated) <input type="text" name="hidden" value="<%= h("") %>"/></label><br/>
<label>Password <input type="password" name="userSecretCode" value="<%= h("") %>"/></label><br/>
<label>Landing module <input type="text" name="landingModule" value="<%= h("") %>"/></label><br/>
<label>Language <input type="text" name="userLanguage" value="<%= h("") %>"/></label><br/>
<button type="submit">Add</button>
</form>
<h4>availableRoles</h4>
<%= show(request.getAttribute("availableRoles")) %>
<h4>LANGUAGES</h4>
<%= show(request.getAttribute("LANGUAGES")) %>
<h4>ADSMODULES</h4>
<%= show(request.getAttribute("ADSMODULES")) %>
<h4>BUModules</h4>
<%= show(request.getAttribute("BUModules")) %>
</body>
</html>
