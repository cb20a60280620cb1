<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- loadMapSpecDocForm (MappingServlet.addMapDocument, MappingServlet.getMapDocViewById): what the controller puts in the request. --%>
<%= page(request, "loadMapSpecDocForm", "mapspec", "mapId", "projId", "subId", "mapName", "projectName", "docMode", "MappingManagerForm", "List", "status", "mode") %>
