<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A test case of mapping mapId (testCaseDetails) to edit; the other names (testCaseNamesList). --%>
<!DOCTYPE html>
<html>
<head><title>Mapping test case</title></head>
<body>
<h3>Mapping test case</h3>
<% Map<?, ?> v = request.getAttribute("testCaseDetails") == null ? new HashMap<>() : SHOW_MAPPER.convertValue(request.getAttribute("testCaseDetails"), LinkedHashMap.class); %>
<form method="post" action="<%= request.getContextPath() %>/testcase/updateMapTestCaseDtls.erwin">
<%= csrfField(request) %>
<input type="hidden" name="mapId" value="<%= h(request.getAttribute("mapId") != null ? request.getAttribute("mapId") : request.getParameter("mapId")) %>"/>
<input type="hidden" name="selectedId" value="<%= h(request.getAttribute("mapId") != null ? request.getAttribute("mapId") : request.getParameter("mapId")) %>"/>
<% for (String f : new String[] { "testCaseId", "testCaseName", "testCaseLabel", "testTypeName", "testSQLScript", "description", "testCaseExpectedResult", "testCaseActualResult", "testCaseComments", "priorityName", "statusName", "extendable", "approved" }) { %><label><%= f %> <input type="text" name="<%= f %>" value="<%= h(v.get(f)) %>"/></label><br/>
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
