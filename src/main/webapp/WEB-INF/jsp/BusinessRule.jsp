<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- BusinessRule (MappingServlet.businessRuleWin): what the controller puts in the request. --%>
<%= page(request, "BusinessRule", "tempBusRule", "winFlag", "jsonArray", "projectETLs", "currentprojETL", "showNullValues", "projectId") %>
