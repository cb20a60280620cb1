<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Tables View: what SystemManagerEnvironments.loadTables puts in the request for the view "../TablesView". --%>
<!DOCTYPE html>
<html>
<head><title>Tables View</title></head>
<body>
<h3>Tables View</h3>
<h4>isArchiveFlag</h4>
<%= show(request.getAttribute("isArchiveFlag")) %>
<h4>tableslist</h4>
<%= show(request.getAttribute("tableslist")) %>
</body>
</html>
