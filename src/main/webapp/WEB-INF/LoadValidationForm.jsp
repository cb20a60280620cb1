<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A validation step of a project test case (testCasesVo) to edit. --%>
<!DOCTYPE html>
<html>
<head><title>Validation step</title></head>
<body>
<h3>Validation step</h3>
<% Map<?, ?> v = request.getAttribute("testCasesVo") == null ? new HashMap<>() : SHOW_MAPPER.convertValue(request.getAttribute("testCasesVo"), LinkedHashMap.class); %>
<form method="post" action="<%= request.getContextPath() %>/testcase/editValidationStepsOverviewForm.erwin">
<%= csrfField(request) %>
<input type="hidden" name="stepId" value="<%= h(request.getParameter("stepId")) %>"/>
<input type="hidden" name="testCaseId" value="<%= h(request.getParameter("testCaseId")) %>"/>
<% for (String f : new String[] { "stepName", "validationStepType", "stepDescription", "expectedResult", "actualResult", "testStepComments" }) { %><label><%= f %> <input type="text" name="<%= f %>" value="<%= h(v.get(f)) %>"/></label><br/>
<% } %><button type="submit">Save</button>
</form>
<h4>validationtTypeIds</h4>
<%= show(request.getAttribute("validationtTypeIds")) %>
<h4>testCaseStepNamesList</h4>
<%= show(request.getAttribute("testCaseStepNamesList")) %>
</body>
</html>
