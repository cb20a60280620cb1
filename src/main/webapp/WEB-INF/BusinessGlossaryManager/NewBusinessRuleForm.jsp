<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- New Business Rule Form: what BusinessRuleAction.java puts in the request for the view "../BusinessGlossaryManager/NewBusinessRuleForm". --%>
<!DOCTYPE html>
<html>
<head><title>New Business Rule Form</title></head>
<body>
<h3>New Business Rule Form</h3>
<form method="post" action="<%= request.getContextPath() %>/businessrule/saveBusinessRule.erwin">
<%= csrfField(request) %>
<input type="hidden" name="dataGovernance" value="[]"/>
<table>
<tr><td><label for="catalogId">Catalog id</label></td><td><input type="text" id="catalogId" name="catalogId" value="<%= h(request.getParameter("catalogId")) %>"/></td></tr>
<tr><td><label for="name">Name</label></td><td><input type="text" id="name" name="name" value="<%= h(request.getParameter("name")) %>"/></td></tr>
<tr><td><label for="definition">Definition</label></td><td><input type="text" id="definition" name="definition" value="<%= h(request.getParameter("definition")) %>"/></td></tr>
<tr><td><label for="description">Description</label></td><td><input type="text" id="description" name="description" value="<%= h(request.getParameter("description")) %>"/></td></tr>
<tr><td><label for="notes">Notes</label></td><td><input type="text" id="notes" name="notes" value="<%= h(request.getParameter("notes")) %>"/></td></tr>
<tr><td><label for="objective">Objective</label></td><td><input type="text" id="objective" name="objective" value="<%= h(request.getParameter("objective")) %>"/></td></tr>
<tr><td><label for="criticality">Criticality</label></td><td><input type="text" id="criticality" name="criticality" value="<%= h(request.getParameter("criticality")) %>"/></td></tr>
</table>
<input type="submit" value="Save business rule"/>
</form>
<h4>SDIenabled</h4>
<%= show(request.getAttribute("SDIenabled")) %>
<h4>businessRule</h4>
<%= show(request.getAttribute("businessRule")) %>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>isCriticalityEnabled</h4>
<%= show(request.getAttribute("isCriticalityEnabled")) %>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
<h4>sdiClassificationJSON</h4>
<%= show(request.getAttribute("sdiClassificationJSON")) %>
<h4>sdiClassificationMap</h4>
<%= show(request.getAttribute("sdiClassificationMap")) %>
<h4>validation</h4>
<%= show(request.getAttribute("validation")) %>
</body>
</html>
