<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- MappingManagerLayout (MappingServlet.mappingManager): what the controller puts in the request. --%>
<%= page(request, "MappingManagerLayout", "busMappingWinFlag", "extmappingWinFlag", "transMappingWinFlag", "shareMap", "publishLinkFlag", "sequenceId", "operation", "objectId", "objectTypeId") %>
