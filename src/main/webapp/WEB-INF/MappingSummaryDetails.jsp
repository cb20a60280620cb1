<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- MappingSummaryDetails (MappingServlet.loadAdditionalFieldsGrid, MappingServlet.loadMappingDetailsSummary): what the controller puts in the request. --%>
<%= page(request, "MappingSummaryDetails", "mappingVo", "mappingSourceTables", "mappingTargetTables", "handlerObject", "gridType") %>
