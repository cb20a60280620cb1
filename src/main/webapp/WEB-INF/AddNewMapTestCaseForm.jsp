<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A test case of mapping mapId; the names already taken (testCaseNamesList) and the lookup lists. --%>
<!DOCTYPE html>
<html>
<head><title>New mapping test case</title></head>
<body>
<h3>New mapping test case</h3>
<form method="post" action="<%= request.getContextPath() %>/testcase/addMapTestCase.erwin">
<%= csrfField(request) %>
<input type="hidden" name="mapId" value="<%= h(request.getAttribute("mapId") != null ? request.getAttribute("mapId") : request.getParameter("mapId")) %>"/>
<input type="hidden" name="selectedId" value="<%= h(request.getAttribute("mapId") != null ? request.getAttribute("mapId") : request.getParameter("mapId")) %>"/>
<% for (String f : new String[] { "testCaseName", "testCaseLabel", "testTypeName", "testSQLScript", "description", "testCaseExpectedResult", "testCaseActualResult", "testCaseComments", "priorityName", "statusName", "extendable", "approved" }) { %><label><%= f %> <input type="text" name="<%= f %>" value="<%= "" %>"/></label><br/>
<% } %><button type="submit">Save</button>
</form>
<h4>testCaseNamesList</h4>
<%= show(request.getAttribute("testCaseNamesList")) %>
<h4>priorityTblData</h4>
<%= show(request.getAttribute("priorityTblData")) %>
<h4>statusTblData</h4>
<%= show(request.getAttribute("statusTblData")) %>
<h4>testcaseTypeTblData</h4>
<%= show(request.getAttribute("testcaseTypeTblData")) %>
<h4>vldtionTypeTblData</h4>
<%= show(request.getAttribute("vldtionTypeTblData")) %>
</body>
</html>
