<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- AttachMents (MappingServlet.attachments): what the controller puts in the request. --%>
<%= page(request, "AttachMents", "defaultXMLType", "projectName", "mapName", "projId", "mapId", "subId", "operation", "isFile", "isCommentsOnUploadXML", "isMailOnUploadXML") %>
