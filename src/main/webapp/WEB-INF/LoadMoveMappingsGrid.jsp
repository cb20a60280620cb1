<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- LoadMoveMappingsGrid (MappingMultiCopyDeleteAction.moveAllSelectedMaps): what the controller puts in the request. --%>
<%= page(request, "LoadMoveMappingsGrid", "moveMappingsVoList", "projectMapsList", "actionType") %>
