<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- loadUserDefined3Form (MappingServlet.loadUserDefForm): what the controller puts in the request. --%>
<%= page(request, "loadUserDefined3Form", "additionalFieldFlag", "MappingManagerForm", "projectId") %>
