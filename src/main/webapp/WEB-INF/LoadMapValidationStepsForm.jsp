<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A validation step of a mapping test case, with its status. --%>
<!DOCTYPE html>
<html>
<head><title>New mapping validation step</title></head>
<body>
<h3>New mapping validation step</h3>
<form method="post" action="<%= request.getContextPath() %>/testcase/addMapValidationStep.erwin">
<%= csrfField(request) %>
<input type="hidden" name="mapId" value="<%= h(request.getAttribute("mapId") != null ? request.getAttribute("mapId") : request.getParameter("mapId")) %>"/>
<input type="hidden" name="selectedId" value="<%= h(request.getAttribute("mapId") != null ? request.getAttribute("mapId") : request.getParameter("mapId")) %>"/>
<input type="hidden" name="testCaseId" value="<%= h(request.getParameter("testCaseId")) %>"/>
<% for (String f : new String[] { "stepName", "validationStepType", "stepDescription", "expectedResult", "actualResult", "testStepComments", "validationStepStatus" }) { %><label><%= f %> <input type="text" name="<%= f %>" value="<%= "" %>"/></label><br/>
<% } %><button type="submit">Save</button>
</form>
<h4>statusTblData</h4>
<%= show(request.getAttribute("statusTblData")) %>
<h4>vldtionTypeTblData</h4>
<%= show(request.getAttribute("vldtionTypeTblData")) %>
</body>
</html>
