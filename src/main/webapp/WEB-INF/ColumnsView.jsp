<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Columns View: what SystemManagerEnvironments.loadColumns puts in the request for the view "../ColumnsView". --%>
<!DOCTYPE html>
<html>
<head><title>Columns View</title></head>
<body>
<h3>Columns View</h3>
<h4>columnslist</h4>
<%= show(request.getAttribute("columnslist")) %>
<h4>isArchiveFlag</h4>
<%= show(request.getAttribute("isArchiveFlag")) %>
</body>
</html>
