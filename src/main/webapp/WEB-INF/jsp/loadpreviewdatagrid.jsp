<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- loadpreviewdatagrid (MappingServlet.getXSDPreviewReport): what the controller puts in the request. --%>
<%= page(request, "loadpreviewdatagrid", "tableData", "sysName", "envName", "tabName", "XDBTable", "gridRows", "LoadFlag", "columnCount", "rowCount", "msg") %>
