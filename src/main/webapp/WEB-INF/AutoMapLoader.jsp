<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- AutoMapLoader (AutoMappingAction.loadDataViewForm, AutoMappingAction.loadMappingstoPreviewGrid): what the controller puts in the request. --%>
<%= page(request, "AutoMapLoader", "finalSourceTargetArrayList", "moreSourceTargetMappingsArrayList", "groupId", "flag") %>
