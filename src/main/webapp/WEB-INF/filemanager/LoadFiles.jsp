<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Files: what FileManagerAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Files</title></head>
<body>
<h3>Load Files</h3>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
<h4>filesList</h4>
<%= show(request.getAttribute("filesList")) %>
<h4>path</h4>
<%= show(request.getAttribute("path")) %>
<h4>desktopIconImagesFolderPath</h4>
<%= show(request.getAttribute("desktopIconImagesFolderPath")) %>
</body>
</html>
