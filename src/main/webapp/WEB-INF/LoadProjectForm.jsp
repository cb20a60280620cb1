<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- Form of a new project; allProjNames are taken, Project_ETLs the ETL choices. --%>
<!DOCTYPE html>
<html>
<head><title>New project</title></head>
<body>
<h3>New project</h3>
<form method="post" action="<%= request.getContextPath() %>/Projects/saveProject.erwin">
<%= csrfField(request) %>
<label>Name <input type="text" name="projectName" value="<%= h("") %>"/></label><br/>
<label>Description <input type="text" name="projectDescription" value="<%= h("") %>"/></label><br/>
<label>Cost center <input type="text" name="projectCostCenter" value="<%= h("") %>"/></label><br/>
<label>IT sponsor <input type="text" name="projectITSponserName" value="<%= h("") %>"/></label><br/>
<label>Business sponsor <input type="text" name="projectBusinessSponcerName" value="<%= h("") %>"/></label><br/>
<label>Manager <input type="text" name="projectManagerName" value="<%= h("") %>"/></label><br/>
<label>ETL <select name="projectETL"><% Object etls = request.getAttribute("Project_ETLs"); if (etls != null) for (Object etl : (java.util.List) etls) { %><option><%= h(etl) %></option><% } %></select></label><br/>
<label>Show null value <input type="text" name="showNullValue" value="<%= h("") %>"/></label><br/>
<button type="submit">Create</button>
</form>
<h4>allProjNames</h4>
<%= show(request.getAttribute("allProjNames")) %>
</body>
</html>
