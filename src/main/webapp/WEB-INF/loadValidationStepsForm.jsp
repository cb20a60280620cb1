<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A validation step of a project test case; the step names already taken (testCaseStepNamesList). --%>
<!DOCTYPE html>
<html>
<head><title>New validation step</title></head>
<body>
<h3>New validation step</h3>
<form method="post" action="<%= request.getContextPath() %>/testcase/addValidationStep.erwin">
<%= csrfField(request) %>
<input type="hidden" name="testCaseId" value="<%= h(request.getParameter("testCaseId")) %>"/>
<% for (String f : new String[] { "stepName", "validationStepType", "stepDescription", "expectedResult", "actualResult", "testStepComments" }) { %><label><%= f %> <input type="text" name="<%= f %>" value="<%= "" %>"/></label><br/>
<% } %><button type="submit">Save</button>
</form>
<h4>validationtTypeIds</h4>
<%= show(request.getAttribute("validationtTypeIds")) %>
<h4>testCaseStepNamesList</h4>
<%= show(request.getAttribute("testCaseStepNamesList")) %>
</body>
</html>
