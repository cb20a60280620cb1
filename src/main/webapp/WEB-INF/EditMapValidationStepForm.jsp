<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A validation step of a mapping test case (testCasesVo) to edit. --%>
<!DOCTYPE html>
<html>
<head><title>Mapping validation step</title></head>
<body>
<h3>Mapping validation step</h3>
<% Map<?, ?> v = request.getAttribute("testCasesVo") == null ? new HashMap<>() : SHOW_MAPPER.convertValue(request.getAttribute("testCasesVo"), LinkedHashMap.class); %>
<form method="post" action="<%= request.getContextPath() %>/testcase/updateMapValidationStep.erwin">
<%= csrfField(request) %>
<input type="hidden" name="mapId" value="<%= h(request.getAttribute("mapId") != null ? request.getAttribute("mapId") : request.getParameter("mapId")) %>"/>
<input type="hidden" name="selectedId" value="<%= h(request.getAttribute("mapId") != null ? request.getAttribute("mapId") : request.getParameter("mapId")) %>"/>
<input type="hidden" name="stepId" value="<%= h(request.getParameter("stepId")) %>"/>
<% for (String f : new String[] { "stepName", "validationStepType", "stepDescription", "expectedResult", "actualResult", "testStepComments", "validationStepStatus" }) { %><label><%= f %> <input type="text" name="<%= f %>" value="<%= h(v.get(f)) %>"/></label><br/>
<% } %><button type="submit">Save</button>
</form>
<h4>statusTblData</h4>
<%= show(request.getAttribute("statusTblData")) %>
<h4>vldtionTypeTblData</h4>
<%= show(request.getAttribute("vldtionTypeTblData")) %>
</body>
</html>
