<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Form Details Form: what MigrationDocumentAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Form Details Form</title></head>
<body>
<h3>Load Form Details Form</h3>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>MigrationDocumentForm</h4>
<%= show(request.getAttribute("MigrationDocumentForm")) %>
</body>
</html>
