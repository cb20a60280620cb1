<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A test case of table tableId (testcasesDetails) to edit. --%>
<!DOCTYPE html>
<html>
<head><title>Table test case</title></head>
<body>
<h3>Table test case</h3>
<% Map<?, ?> v = request.getAttribute("testcasesDetails") == null ? new HashMap<>() : SHOW_MAPPER.convertValue(request.getAttribute("testcasesDetails"), LinkedHashMap.class); %>
<form method="post" action="<%= request.getContextPath() %>/testcase/updateTestCaseDtls.erwin">
<%= csrfField(request) %>
<input type="hidden" name="tableId" value="<%= h(request.getAttribute("tableId") != null ? request.getAttribute("tableId") : request.getParameter("tableId")) %>"/>
<input type="hidden" name="testId" value="<%= h(request.getParameter("testId")) %>"/>
<% for (String f : new String[] { "testCaseName", "testCaseLabel", "testTypeName", "testSQLScript", "description", "testCaseExpectedResult", "testCaseActualResult", "testCaseComments" }) { %><label><%= f %> <input type="text" name="<%= f %>" value="<%= h(v.get(f)) %>"/></label><br/>
<% } %><button type="submit">Save</button>
</form>
<h4>testCaseNamesList</h4>
<%= show(request.getAttribute("testCaseNamesList")) %>
<h4>testcaseTypeTblData</h4>
<%= show(request.getAttribute("testcaseTypeTblData")) %>
</body>
</html>
