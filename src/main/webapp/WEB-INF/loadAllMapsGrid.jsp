<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- loadAllMapsGrid (MappingServlet.getAllMaps, MappingServlet.loadAllMapsGrid, MappingServlet.searchMap): what the controller puts in the request. --%>
<%= page(request, "loadAllMapsGrid", "getAllMapsList", "projId", "subjectId", "totalCount", "posStart", "message", "List", "mapSearchList", "mapName") %>
