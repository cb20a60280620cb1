<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- loadMapSearchGrid (MappingServlet.searchMap): what the controller puts in the request. --%>
<%= page(request, "loadMapSearchGrid", "message", "List", "mapSearchList", "mapName") %>
