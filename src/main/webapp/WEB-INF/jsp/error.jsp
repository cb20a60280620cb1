<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Error: what MigrationDocumentAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Error</title></head>
<body>
<h3>Error</h3>
<h4>List</h4>
<%= show(request.getAttribute("List")) %>
<h4>option</h4>
<%= show(request.getAttribute("option")) %>
<h4>flag</h4>
<%= show(request.getAttribute("flag")) %>
<h4>SESSION_ERROR_OBJECT</h4>
<%= show(request.getAttribute("SESSION_ERROR_OBJECT")) %>
<h4>result</h4>
<%= show(request.getAttribute("result")) %>
</body>
</html>
