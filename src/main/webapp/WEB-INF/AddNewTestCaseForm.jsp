<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A project test case: the lookup lists and the names already taken (testCaseLablesList). --%>
<!DOCTYPE html>
<html>
<head><title>New project test case</title></head>
<body>
<h3>New project test case</h3>
<form method="post" action="<%= request.getContextPath() %>/testcase/addTestCase.erwin">
<%= csrfField(request) %>
<input type="hidden" name="projectId" value="<%= h(request.getParameter("projectId")) %>"/>
<% for (String f : new String[] { "testCaseName", "testCaseLabel", "testTypeName", "testSQLScript", "description", "testCaseExpectedResult", "testCaseActualResult", "testCaseComments" }) { %><label><%= f %> <input type="text" name="<%= f %>" value="<%= "" %>"/></label><br/>
<% } %><button type="submit">Save</button>
</form>
<h4>testCaseTypeIds</h4>
<%= show(request.getAttribute("testCaseTypeIds")) %>
<h4>validationtTypeIds</h4>
<%= show(request.getAttribute("validationtTypeIds")) %>
<h4>testCaseLablesList</h4>
<%= show(request.getAttribute("testCaseLablesList")) %>
</body>
</html>
