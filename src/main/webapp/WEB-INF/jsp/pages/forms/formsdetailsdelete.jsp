<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Formsdetailsdelete: what MigrationDocumentAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Formsdetailsdelete</title></head>
<body>
<h3>Formsdetailsdelete</h3>
<h4>formId</h4>
<%= show(request.getAttribute("formId")) %>
</body>
</html>
