<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="../_show.jspf" %>
<%-- Tabs and projects of a profile (assignedTabsList, availableTabsList, allProjects, scopeObjectIds). --%>
<!DOCTYPE html>
<html>
<head><title>Profile: mapping manager</title></head>
<body>
<h3>Profile: mapping manager</h3>
<form method="post" action="<%= request.getContextPath() %>/Profiles/saveMappingGridFormData.erwin">
<%= csrfField(request) %>
<input type="hidden" name="profileId" value="<%= h(request.getParameter("profileId")) %>"/>
<label>Tabs to display (comma separated) <input type="text" name="tabsToDisplay" value="<%= h(String.join(",", (java.util.List<String>) request.getAttribute("assignedTabsList"))) %>"/></label><br/>
<label>Projects (comma separated ids, -1 for all) <input type="text" name="scopeProjectIds" value="<%= h(request.getAttribute("scopeObjectIds")) %>"/></label><br/>
<button type="submit">Save</button>
</form>
<h4>availableTabsList</h4>
<%= show(request.getAttribute("availableTabsList")) %>
<h4>projectToBeSelect</h4>
<%= show(request.getAttribute("projectToBeSelect")) %>
<h4>allProjects</h4>
<%= show(request.getAttribute("allProjects")) %>
</body>
</html>
