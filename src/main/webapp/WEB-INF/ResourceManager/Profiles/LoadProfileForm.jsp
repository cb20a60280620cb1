<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="../_show.jspf" %>
<%-- New profile (flag new) or the profile profileVo, with the users who may override it. --%>
<!DOCTYPE html>
<html>
<head><title>Profile</title></head>
<body>
<h3>Profile</h3>
<% com.ads.resourcemanager.vo.ProfileVo p = (com.ads.resourcemanager.vo.ProfileVo) request.getAttribute("profileVo");
   boolean isNew = "new".equals(request.getAttribute("flag")) || p == null; %>
<form method="post" action="<%= request.getContextPath() %><%= isNew ? "/Profiles/addProfile.erwin" : "/Profiles/updateProfile.erwin" %>">
<%= csrfField(request) %>
<input type="hidden" name="profileId" value="<%= isNew ? "0" : String.valueOf(p.getProfileId()) %>"/>
<label>Name <input type="text" name="profileName" value="<%= h(isNew ? "" : p.getProfileName()) %>"/></label><br/>
<label>Type <select name="profileType"><option value="Public" <%= !isNew && "Private".equals(p.getProfileType()) ? "" : "selected" %>>Public</option><option value="Private" <%= !isNew && "Private".equals(p.getProfileType()) ? "selected" : "" %>>Private</option></select></label><br/>
<label>Owner <input type="text" name="ownerUserId" value="<%= h(isNew ? request.getAttribute("loginUser") : p.getOwnerUserId()) %>"/></label><br/>
<label>Description <input type="text" name="description" value="<%= h(isNew ? "" : p.getDescription()) %>"/></label><br/>
<label>Users who may override (comma separated, -1 for all) <input type="text" name="canOverrideUsers" value="<%= h(request.getAttribute("canOverrideUsersIds")) %>"/></label><br/>
<button type="submit">Save</button>
</form>
<h4>profileNames</h4>
<%= show(request.getAttribute("profileNames")) %>
<h4>allUsers</h4>
<%= show(request.getAttribute("allUsers")) %>
</body>
</html>
