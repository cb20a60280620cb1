<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Formsentry: what MigrationDocumentAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Formsentry</title></head>
<body>
<h3>Formsentry</h3>
</body>
</html>
