<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- loadUpdateMapForm (MappingServlet.updateMap): what the controller puts in the request. --%>
<%= page(request, "loadUpdateMapForm", "webResponseType", "projectId", "subjectId", "staticContent", "isWithInProject", "tid", "sid", "mName", "actType") %>
