<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A document of a test case (testCaseForm) to add (docMode addOrEdit) or view. --%>
<!DOCTYPE html>
<html>
<head><title>Test case document</title></head>
<body>
<h3>Test case document</h3>
<% Map<?, ?> v = request.getAttribute("testCaseForm") == null ? new HashMap<>() : SHOW_MAPPER.convertValue(request.getAttribute("testCaseForm"), LinkedHashMap.class); %>
<form method="post" action="<%= request.getContextPath() %>/testcase/addTestCaseDocById.erwin">
<%= csrfField(request) %>
<input type="hidden" name="type" value="<%= h(request.getParameter("type")) %>"/>
<% for (String f : new String[] { "testDocName", "testDocIntededUseDescr", "testDocOwner", "documentStatus", "approvalFlag", "documentLink", "saveFilePath" }) { %><label><%= f %> <input type="text" name="<%= f %>" value="<%= h(v.get(f)) %>"/></label><br/>
<% } %><button type="submit">Save</button>
</form>
<h4>testCaseName</h4>
<%= show(request.getAttribute("testCaseName")) %>
<h4>testCaseDocType</h4>
<%= show(request.getAttribute("testCaseDocType")) %>
<h4>docMode</h4>
<%= show(request.getAttribute("docMode")) %>
<h4>mapName</h4>
<%= show(request.getAttribute("mapName")) %>
<h4>projectName</h4>
<%= show(request.getAttribute("projectName")) %>
<h4>systemName</h4>
<%= show(request.getAttribute("systemName")) %>
<h4>sysEnvName</h4>
<%= show(request.getAttribute("sysEnvName")) %>
<h4>tableName</h4>
<%= show(request.getAttribute("tableName")) %>
</body>
</html>
