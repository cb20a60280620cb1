<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Documents Grid: what ObjectDocumentAction.loadDocumentsGrid puts in the request for the view "../Documents/DocumentsGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Documents Grid</title></head>
<body>
<h3>Documents Grid</h3>
<h4>supportfiles</h4>
<%= show(request.getAttribute("supportfiles")) %>
</body>
</html>
