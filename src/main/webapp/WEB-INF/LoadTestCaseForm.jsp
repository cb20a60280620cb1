<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A test case of table tableId; the names already taken (testCaseNamesList). --%>
<!DOCTYPE html>
<html>
<head><title>New table test case</title></head>
<body>
<h3>New table test case</h3>
<form method="post" action="<%= request.getContextPath() %>/testcase/addTableTestCase.erwin">
<%= csrfField(request) %>
<input type="hidden" name="tableId" value="<%= h(request.getAttribute("tableId") != null ? request.getAttribute("tableId") : request.getParameter("tableId")) %>"/>
<input type="hidden" name="systemId" value="<%= h(request.getParameter("systemId")) %>"/>
<input type="hidden" name="sysEnvName" value="<%= h(request.getParameter("sysEnvName")) %>"/>
<input type="hidden" name="tableName" value="<%= h(request.getParameter("tableName")) %>"/>
<% for (String f : new String[] { "testCaseName", "testCaseLabel", "testTypeName", "testSQLScript", "description", "testCaseExpectedResult", "testCaseActualResult", "testCaseComments" }) { %><label><%= f %> <input type="text" name="<%= f %>" value="<%= "" %>"/></label><br/>
<% } %><button type="submit">Save</button>
</form>
<h4>testCaseNamesList</h4>
<%= show(request.getAttribute("testCaseNamesList")) %>
<h4>testcaseTypeTblData</h4>
<%= show(request.getAttribute("testcaseTypeTblData")) %>
<h4>vldtionTypeTblData</h4>
<%= show(request.getAttribute("vldtionTypeTblData")) %>
</body>
</html>
