<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Discover Assets: what ModulesController.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Discover Assets</title></head>
<body>
<h3>Discover Assets</h3>
<h4>data</h4>
<%= show(request.getAttribute("data")) %>
</body>
</html>
