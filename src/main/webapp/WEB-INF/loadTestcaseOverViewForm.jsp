<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A project test case (testCaseDetails) to edit; the other names (testCaseLablesList). --%>
<!DOCTYPE html>
<html>
<head><title>Test case overview</title></head>
<body>
<h3>Test case overview</h3>
<% Map<?, ?> v = request.getAttribute("testCaseDetails") == null ? new HashMap<>() : SHOW_MAPPER.convertValue(request.getAttribute("testCaseDetails"), LinkedHashMap.class); %>
<form method="post" action="<%= request.getContextPath() %>/testcase/editTestCaseOverviewForm.erwin">
<%= csrfField(request) %>
<input type="hidden" name="testCaseId" value="<%= h(request.getParameter("testCaseId")) %>"/>
<% for (String f : new String[] { "testCaseName", "testCaseLabel", "testTypeName", "testSQLScript", "description", "testCaseExpectedResult", "testCaseActualResult", "testCaseComments" }) { %><label><%= f %> <input type="text" name="<%= f %>" value="<%= h(v.get(f)) %>"/></label><br/>
<% } %><button type="submit">Save</button>
</form>
<h4>testCaseTypeIds</h4>
<%= show(request.getAttribute("testCaseTypeIds")) %>
<h4>testCaseLablesList</h4>
<%= show(request.getAttribute("testCaseLablesList")) %>
</body>
</html>
