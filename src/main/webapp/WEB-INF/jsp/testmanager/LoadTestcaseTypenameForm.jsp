<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A test case type (testCasesVo) to add or, in viewType edit, to edit. --%>
<!DOCTYPE html>
<html>
<head><title>Test case type</title></head>
<body>
<h3>Test case type</h3>
<% Map<?, ?> v = request.getAttribute("testCasesVo") == null ? new HashMap<>() : SHOW_MAPPER.convertValue(request.getAttribute("testCasesVo"), LinkedHashMap.class); %>
<form method="post" action="<%= request.getContextPath() %>/TestcaseSettings/addTestcaseTypename.erwin">
<%= csrfField(request) %>
<% for (String f : new String[] { "testTypeName", "isPublished" }) { %><label><%= f %> <input type="text" name="<%= f %>" value="<%= h(v.get(f)) %>"/></label><br/>
<% } %><button type="submit">Save</button>
</form>
<h4>viewType</h4>
<%= show(request.getAttribute("viewType")) %>
<h4>oldTestcaseTypename</h4>
<%= show(request.getAttribute("oldTestcaseTypename")) %>
</body>
</html>
