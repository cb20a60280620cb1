<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- AddSubject (MappingServlet.newSubject): what the controller puts in the request. --%>
<%= page(request, "AddSubject", "projId", "subId", "checkSubjUserFieldFlag", "getAllSubjList", "MappingManagerForm", "totalSubCount") %>
