<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- projectlist (MappingServlet.updateMapping): what the controller puts in the request. --%>
<%= page(request, "projectlist", "webResponseType", "mapId", "projectId", "subjectId", "verFlag", "responseText") %>
