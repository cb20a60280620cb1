<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Upload Code Maps From Excel: what CodeMappingsAction.java, CodesetManagerServlet.java put in the request for the view "UploadCodeMapsFromExcel". --%>
<!DOCTYPE html>
<html>
<head><title>Upload Code Maps From Excel</title></head>
<body>
<h3>Upload Code Maps From Excel</h3>
<h4>categoryId</h4>
<%= show(request.getAttribute("categoryId")) %>
<h4>isLegacy</h4>
<%= show(request.getAttribute("isLegacy")) %>
<h4>mapId</h4>
<%= show(request.getAttribute("mapId")) %>
</body>
</html>
