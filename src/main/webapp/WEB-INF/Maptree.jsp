<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- Maptree (MappingServlet.getAllProjects): what the controller puts in the request. --%>
<%= page(request, "Maptree", "projectScope", "mapGridFields", "mappingGridFormat", "Projects", "mapId", "subjectId", "version", "verFlag", "insertNewMap", "insertNewSub", "projectIdForNewMap", "countforLastDel", "DEFAULT_UPLOAD_XML_TYPE") %>
