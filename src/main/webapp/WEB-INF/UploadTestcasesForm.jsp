<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- Where a test case workbook is imported to (projectId, mapId, tableId, uploadLevel). --%>
<!DOCTYPE html>
<html>
<head><title>Import test cases</title></head>
<body>
<h3>Import test cases</h3>
<h4>projectId</h4>
<%= show(request.getAttribute("projectId")) %>
<h4>mapId</h4>
<%= show(request.getAttribute("mapId")) %>
<h4>tableId</h4>
<%= show(request.getAttribute("tableId")) %>
<h4>uploadLevel</h4>
<%= show(request.getAttribute("uploadLevel")) %>
</body>
</html>
