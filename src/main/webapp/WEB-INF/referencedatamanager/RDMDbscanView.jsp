<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- RDMDbscan View: what ReferenceColumnAction.java puts in the request for the view "../referencedatamanager/RDMDbscanView". --%>
<!DOCTYPE html>
<html>
<head><title>RDMDbscan View</title></head>
<body>
<h3>RDMDbscan View</h3>
<h4>maxRowOder</h4>
<%= show(request.getAttribute("maxRowOder")) %>
<h4>referenceColumnsList</h4>
<%= show(request.getAttribute("referenceColumnsList")) %>
<h4>DB_SCAN_OUTPUT</h4>
<%= show(session.getAttribute("DB_SCAN_OUTPUT")) %>
<h4>dbscandata</h4>
<%= show(session.getAttribute("dbscandata")) %>
</body>
</html>
