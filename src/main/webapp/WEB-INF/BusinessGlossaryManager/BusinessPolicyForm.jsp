<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Business Policy Form: what BusinessPolicyAction.java puts in the request for the view "../BusinessGlossaryManager/BusinessPolicyForm". --%>
<!DOCTYPE html>
<html>
<head><title>Business Policy Form</title></head>
<body>
<h3>Business Policy Form</h3>
<form method="post" action="<%= request.getContextPath() %>/businesspolicy/saveBusinessPolicy.erwin">
<%= csrfField(request) %>
<input type="hidden" name="dataGovernance" value="[]"/>
<table>
<tr><td><label for="catalogId">Catalog id</label></td><td><input type="text" id="catalogId" name="catalogId" value="<%= h(request.getParameter("catalogId")) %>"/></td></tr>
<tr><td><label for="name">Name</label></td><td><input type="text" id="name" name="name" value="<%= h(request.getParameter("name")) %>"/></td></tr>
<tr><td><label for="definition">Definition</label></td><td><input type="text" id="definition" name="definition" value="<%= h(request.getParameter("definition")) %>"/></td></tr>
<tr><td><label for="description">Description</label></td><td><input type="text" id="description" name="description" value="<%= h(request.getParameter("description")) %>"/></td></tr>
<tr><td><label for="notes">Notes</label></td><td><input type="text" id="notes" name="notes" value="<%= h(request.getParameter("notes")) %>"/></td></tr>
<tr><td><label for="policyValidity">Validity</label></td><td><input type="text" id="policyValidity" name="policyValidity" value="<%= h(request.getParameter("policyValidity")) %>"/></td></tr>
<tr><td><label for="policyStartDate">Start date (MM/dd/yyyy HH:mm)</label></td><td><input type="text" id="policyStartDate" name="policyStartDate" value="<%= h(request.getParameter("policyStartDate")) %>"/></td></tr>
<tr><td><label for="policyEndDate">End date (MM/dd/yyyy HH:mm)</label></td><td><input type="text" id="policyEndDate" name="policyEndDate" value="<%= h(request.getParameter("policyEndDate")) %>"/></td></tr>
</table>
<input type="submit" value="Save business policy"/>
</form>
<h4>SDIenabled</h4>
<%= show(request.getAttribute("SDIenabled")) %>
<h4>businessPolicy</h4>
<%= show(request.getAttribute("businessPolicy")) %>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>sdiClassificationJSON</h4>
<%= show(request.getAttribute("sdiClassificationJSON")) %>
<h4>sdiClassificationMap</h4>
<%= show(request.getAttribute("sdiClassificationMap")) %>
<h4>validation</h4>
<%= show(request.getAttribute("validation")) %>
</body>
</html>
