<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- loadMapSpecDocsGrid (MappingServlet.mapDocDetails): what the controller puts in the request. --%>
<%= page(request, "loadMapSpecDocsGrid", "mapId", "projId", "subId", "status", "mode", "mapspec", "gridType", "handlerObject", "MappingManagerForm") %>
