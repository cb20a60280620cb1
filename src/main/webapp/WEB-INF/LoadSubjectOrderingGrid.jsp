<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- LoadSubjectOrderingGrid (MappingServlet.getSubjsOrderforSelNode): what the controller puts in the request. --%>
<%= page(request, "LoadSubjectOrderingGrid", "subReOrderList", "subParentHirchy", "subOrdPref") %>
