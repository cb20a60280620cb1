<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- My Action Center: what ModulesController.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>My Action Center</title></head>
<body>
<h3>My Action Center</h3>
<h4>tabFilter</h4>
<%= show(request.getAttribute("tabFilter")) %>
</body>
</html>
