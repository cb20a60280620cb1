<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- SystemManagerTabs (SettingsAction.systemManager): what the controller puts in the request. --%>
<%= page(request, "SystemManagerTabs", "userId", "version", "isUserLdap") %>
