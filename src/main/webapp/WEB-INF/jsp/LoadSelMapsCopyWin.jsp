<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- LoadSelMapsCopyWin (MappingMultiCopyDeleteAction.loadSelMapsCopyWin): what the controller puts in the request. --%>
<%= page(request, "LoadSelMapsCopyWin", "selectedNodes", "targetNode", "sendEmailOnCopyMap", "actionType", "addCommentsOnCopyMap", "userData") %>
