<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Document Edit Form: what ObjectDocumentAction.getDocument puts in the request for the view "../Documents/DocumentEditForm". --%>
<!DOCTYPE html>
<html>
<head><title>Document Edit Form</title></head>
<body>
<h3>Document Edit Form</h3>
<h4>objectVo</h4>
<%= show(request.getAttribute("objectVo")) %>
</body>
</html>
