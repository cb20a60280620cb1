<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Formsdetailsedit: what MigrationDocumentAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Formsdetailsedit</title></head>
<body>
<h3>Formsdetailsedit</h3>
<h4>formId</h4>
<%= show(request.getAttribute("formId")) %>
</body>
</html>
