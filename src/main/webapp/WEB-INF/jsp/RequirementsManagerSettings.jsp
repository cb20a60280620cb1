<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- RequirementsManagerSettings (SettingsAction.requirementsManager): what the controller puts in the request. --%>
<%= page(request, "RequirementsManagerSettings", "userId", "version", "isUserLdap") %>
