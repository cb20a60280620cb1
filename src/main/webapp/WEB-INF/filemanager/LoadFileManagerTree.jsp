<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load File Manager Tree: what FileManagerAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load File Manager Tree</title></head>
<body>
<h3>Load File Manager Tree</h3>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
<h4>Files</h4>
<%= show(request.getAttribute("Files")) %>
<h4>rootPath</h4>
<%= show(request.getAttribute("rootPath")) %>
<h4>parentPath</h4>
<%= show(request.getAttribute("parentPath")) %>
</body>
</html>
