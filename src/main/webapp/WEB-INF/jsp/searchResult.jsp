<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- searchResult (MappingServlet.getMappingInformationSearchResults, MappingServlet.getMetadataSearchResults, MappingServlet.getSpecificationOverviewSearchResults, MappingServlet.getSpecificationSearchResults, MappingServlet.getTransformationsSearchResults): what the controller puts in the request. --%>
<%= page(request, "searchResult", "searchTabType", "resultList") %>
