<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="../_show.jspf" %>
<%-- Profiles the user sees (profilesVoList), as a grid. --%>
<!DOCTYPE html>
<html>
<head><title>Profiles</title></head>
<body>
<h3>Profiles</h3>
<% java.util.List profiles = (java.util.List) request.getAttribute("profilesVoList"); %>
<table border="1" id="profilesGrid">
<tr><th>Id</th><th>Name</th><th>Type</th><th>Owner</th><th>Description</th><th>Default</th><th>Last modified</th></tr>
<% if (profiles != null) for (Object o : profiles) { com.ads.resourcemanager.vo.ProfileVo p = (com.ads.resourcemanager.vo.ProfileVo) o; %>
<tr><td><%= p.getProfileId() %></td><td><%= h(p.getProfileName()) %></td><td><%= h(p.getProfileType()) %></td><td><%= h(p.getOwnerUserId()) %></td><td><%= h(p.getDescription()) %></td><td><%= p.isDefaultProfile() %></td><td><%= h(p.getLastModifiedDateTime()) %></td></tr>
<% } %>
</table>
</body>
</html>
