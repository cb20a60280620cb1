<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="../_show.jspf" %>
<%-- Profiles the user sees (profilesVoList), as a list. --%>
<!DOCTYPE html>
<html>
<head><title>Profiles</title></head>
<body>
<h3>Profiles</h3>
<% java.util.List profiles = (java.util.List) request.getAttribute("profilesVoList"); %>
<ul id="profilesTree">
<% if (profiles != null) for (Object o : profiles) { com.ads.resourcemanager.vo.ProfileVo p = (com.ads.resourcemanager.vo.ProfileVo) o; %>
  <li data-id="<%= p.getProfileId() %>"><a href="<%= request.getContextPath() %>/Profiles/loadProfileDetails.erwin?profileId=<%= p.getProfileId() %>"><%= h(p.getProfileName()) %></a> (<%= h(p.getProfileType()) %>)</li>
<% } %>
</ul>
<p><a href="<%= request.getContextPath() %>/Profiles/loadNewProfileForm.erwin">New profile</a></p>
</body>
</html>
