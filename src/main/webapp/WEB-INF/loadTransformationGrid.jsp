<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- loadTransformationGrid (MappingServlet.getTransformationsSearchResultsNew, TransformationServlet.loadTransformationGrid, TransformationServlet.projectTransformations): what the controller puts in the request. --%>
<%= page(request, "loadTransformationGrid", "resultList", "searchTabType", "DB_SCAN_OUTPUT", "List") %>
