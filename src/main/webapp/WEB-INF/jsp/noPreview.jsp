<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- noPreview (MappingServlet.getPreviewReport, MappingServlet.getPreviewReportWithUsernamePassowrd): what the controller puts in the request. --%>
<%= page(request, "noPreview", "ColumnNames", "sysName", "envName", "tabName", "dataPreview", "ColumnValues", "List") %>
