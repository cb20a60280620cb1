<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Noresponse: what MigrationObjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Noresponse</title></head>
<body>
<h3>Noresponse</h3>
<h4>result</h4>
<%= show(request.getAttribute("result")) %>
<h4>SESSION_ERROR_OBJECT</h4>
<%= show(request.getAttribute("SESSION_ERROR_OBJECT")) %>
</body>
</html>
