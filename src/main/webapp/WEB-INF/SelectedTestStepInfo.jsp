<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A validation step of a table test case (testCasesVo) to edit. --%>
<!DOCTYPE html>
<html>
<head><title>Table test step</title></head>
<body>
<h3>Table test step</h3>
<% Map<?, ?> v = request.getAttribute("testCasesVo") == null ? new HashMap<>() : SHOW_MAPPER.convertValue(request.getAttribute("testCasesVo"), LinkedHashMap.class); %>
<form method="post" action="<%= request.getContextPath() %>/testcase/updateTestStep.erwin">
<%= csrfField(request) %>
<input type="hidden" name="tableId" value="<%= h(request.getAttribute("tableId") != null ? request.getAttribute("tableId") : request.getParameter("tableId")) %>"/>
<% for (String f : new String[] { "stepId", "stepName", "validationStepType", "stepDescription", "expectedResult", "actualResult", "testStepComments" }) { %><label><%= f %> <input type="text" name="<%= f %>" value="<%= h(v.get(f)) %>"/></label><br/>
<% } %><button type="submit">Save</button>
</form>
<h4>vldtionTypeTblData</h4>
<%= show(request.getAttribute("vldtionTypeTblData")) %>
</body>
</html>
