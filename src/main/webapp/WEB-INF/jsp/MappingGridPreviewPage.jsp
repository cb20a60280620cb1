<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- MappingGridPreviewPage (MappingServlet.previewMappingGrid): what the controller puts in the request. --%>
<%= page(request, "MappingGridPreviewPage", "mapGridAttribs", "importedFileName", "mapName", "loginUser", "mapId", "projId", "subjectId", "aEnableHeader", "aSkipHeader", "isLegacyMaps", "deleteandreload", "versionandreload", "MappingManagerForm") %>
