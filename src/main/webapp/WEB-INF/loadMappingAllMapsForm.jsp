<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- loadMappingAllMapsForm (MappingServlet.loadMappingAllMapsForm): what the controller puts in the request. --%>
<%= page(request, "loadMappingAllMapsForm", "projDescForCkEditor", "subjDescForCkEditor", "projectDescription", "subjectDescription", "subjectId", "projId", "MappingManagerForm") %>
