<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- loadTransfHistory (TransformationServlet.getHistoryByTransfName, TransformationServlet.getToolTip): what the controller puts in the request. --%>
<%= page(request, "loadTransfHistory", "TransHistory", "transfHistory") %>
