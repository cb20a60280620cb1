<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- ExportMaps (MappingServlet.exportMaps): what the controller puts in the request. --%>
<%= page(request, "ExportMaps", "projId", "subId", "exportAll", "xmlType", "reportType", "mapType", "isMapSpecExtended", "objectName", "mmGridVisibleColumns") %>
