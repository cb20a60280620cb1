<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A validation step of a table test case. --%>
<!DOCTYPE html>
<html>
<head><title>New table test step</title></head>
<body>
<h3>New table test step</h3>
<form method="post" action="<%= request.getContextPath() %>/testcase/addTestStep.erwin">
<%= csrfField(request) %>
<input type="hidden" name="tableId" value="<%= h(request.getAttribute("tableId") != null ? request.getAttribute("tableId") : request.getParameter("tableId")) %>"/>
<input type="hidden" name="testCaseId" value="<%= h(request.getParameter("testCaseId")) %>"/>
<% for (String f : new String[] { "stepName", "validationStepType", "stepDescription", "expectedResult", "actualResult", "testStepComments" }) { %><label><%= f %> <input type="text" name="<%= f %>" value="<%= "" %>"/></label><br/>
<% } %><button type="submit">Save</button>
</form>
<h4>statusTblData</h4>
<%= show(request.getAttribute("statusTblData")) %>
<h4>vldtionTypeTblData</h4>
<%= show(request.getAttribute("vldtionTypeTblData")) %>
</body>
</html>
