<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- loadMapSpecOverviewFormArchive (MappingServlet.loadMapSpecOverviewForm): what the controller puts in the request. --%>
<%= page(request, "loadMapSpecOverviewFormArchive", "MappingManagerForm", "appSettingsVo", "projectId", "mapId") %>
