<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Loadpreviewdatagrid: what SystemManager.dsvPrivewData, SystemManager.loadPreviewDataGridColumnsAndData, SystemManager.mdbPrivewData put in the request for the view "../loadpreviewdatagrid". --%>
<!DOCTYPE html>
<html>
<head><title>Loadpreviewdatagrid</title></head>
<body>
<h3>Loadpreviewdatagrid</h3>
<h4>ColumnNames</h4>
<%= show(request.getAttribute("ColumnNames")) %>
<h4>ColumnTypes</h4>
<%= show(request.getAttribute("ColumnTypes")) %>
<h4>ColumnValuesList</h4>
<%= show(request.getAttribute("ColumnValuesList")) %>
<h4>LoadFlag</h4>
<%= show(request.getAttribute("LoadFlag")) %>
<h4>errorMessage</h4>
<%= show(request.getAttribute("errorMessage")) %>
</body>
</html>
