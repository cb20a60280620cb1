<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Tags Form: what TagsAction.java puts in the request for the view "/TagsForm". --%>
<!DOCTYPE html>
<html>
<head><title>Tags Form</title></head>
<body>
<h3>Tags Form</h3>
<form method="post" action="<%= request.getContextPath() %>/tagsaction/addTag.erwin">
<%= csrfField(request) %>
<input type="hidden" name="dataGovernance" value="[]"/>
<table>
<tr><td><label for="name">Name</label></td><td><input type="text" id="name" name="name" value="<%= h(request.getParameter("name")) %>"/></td></tr>
<tr><td><label for="description">Description</label></td><td><input type="text" id="description" name="description" value="<%= h(request.getParameter("description")) %>"/></td></tr>
<tr><td><label for="tagTypeIds">Object type ids (comma separated, -1 for all)</label></td><td><input type="text" id="tagTypeIds" name="tagTypeIds" value="<%= h(request.getParameter("tagTypeIds")) %>"/></td></tr>
<tr><td><label for="isPublished">Published</label></td><td><input type="checkbox" id="isPublished" name="isPublished" value="true" checked="checked"/></td></tr>
</table>
<input type="submit" value="Save tag"/>
</form>
<h4>allEditTagNames</h4>
<%= show(request.getAttribute("allEditTagNames")) %>
<h4>allTagNames</h4>
<%= show(request.getAttribute("allTagNames")) %>
<h4>editedscopeIds</h4>
<%= show(request.getAttribute("editedscopeIds")) %>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>tag</h4>
<%= show(request.getAttribute("tag")) %>
<h4>tagtypeslist</h4>
<%= show(request.getAttribute("tagtypeslist")) %>
</body>
</html>
