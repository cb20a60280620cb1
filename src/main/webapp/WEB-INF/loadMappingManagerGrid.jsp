<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- loadMappingManagerGrid (MappingServlet.loadMappingGrid, MappingServlet.loadMappingGridTargets): what the controller puts in the request. --%>
<%= page(request, "loadMappingManagerGrid", "responseText", "mapSeqId", "postHeaderList", "rowStylesMap", "colStylesMap", "mapList", "isEditMode", "total_count", "pos") %>
