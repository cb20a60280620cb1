<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- Details of a project (projectDetails) and its edit form. --%>
<!DOCTYPE html>
<html>
<head><title>Project</title></head>
<body>
<h3>Project</h3>
<% com.ads.forms.ProjectForm p = (com.ads.forms.ProjectForm) request.getAttribute("projectDetails"); %>
<form method="post" action="<%= request.getContextPath() %>/Projects/editProjectDetails.erwin">
<%= csrfField(request) %>
<input type="hidden" name="projectId" value="<%= h(p == null ? "" : p.getProjectId()) %>"/>
<label>Name <input type="text" name="projectName" value="<%= h(p == null ? "" : p.getProjectName()) %>"/></label><br/>
<label>Description <input type="text" name="projectDescription" value="<%= h(p == null ? "" : p.getProjectDescription()) %>"/></label><br/>
<label>Cost center <input type="text" name="projectCostCenter" value="<%= h(p == null ? "" : p.getProjectCostCenter()) %>"/></label><br/>
<label>IT sponsor <input type="text" name="projectITSponserName" value="<%= h(p == null ? "" : p.getProjectITSponserName()) %>"/></label><br/>
<label>Business sponsor <input type="text" name="projectBusinessSponcerName" value="<%= h(p == null ? "" : p.getProjectBusinessSponcerName()) %>"/></label><br/>
<label>Manager <input type="text" name="projectManagerName" value="<%= h(p == null ? "" : p.getProjectManagerName()) %>"/></label><br/>
<label>ETL <input type="text" name="projectETL" value="<%= h(p == null ? "" : p.getProjectETL()) %>"/></label><br/>
<label>Show null value <input type="text" name="showNullValue" value="<%= h(p == null ? "" : p.getShowNullValue()) %>"/></label><br/>
<button type="submit">Save</button>
</form>
<h4>Project_ETLs</h4>
<%= show(request.getAttribute("Project_ETLs")) %>
</body>
</html>
