<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Environment Documents: what ObjectDocumentAction.loadEnvironmentDocuments puts in the request for the view "../loadEnvironmentDocuments". --%>
<!DOCTYPE html>
<html>
<head><title>Load Environment Documents</title></head>
<body>
<h3>Load Environment Documents</h3>
<h4>envDocuments</h4>
<%= show(request.getAttribute("envDocuments")) %>
<h4>modulename</h4>
<%= show(request.getAttribute("modulename")) %>
</body>
</html>
