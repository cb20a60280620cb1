<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Advanced Preview: what MetaDataServlet.previewRecords puts in the request for the view "AdvancedPreview". --%>
<!DOCTYPE html>
<html>
<head><title>Advanced Preview</title></head>
<body>
<h3>Advanced Preview</h3>
<h4>password</h4>
<%= show(request.getAttribute("password")) %>
<h4>query</h4>
<%= show(request.getAttribute("query")) %>
<h4>reports</h4>
<%= show(request.getAttribute("reports")) %>
<h4>userName</h4>
<%= show(request.getAttribute("userName")) %>
</body>
</html>
