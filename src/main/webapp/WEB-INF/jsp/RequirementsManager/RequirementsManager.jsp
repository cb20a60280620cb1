<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Requirements Manager: what RequirementsManagerAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Requirements Manager</title></head>
<body>
<h3>Requirements Manager</h3>
<h4>shareSpec</h4>
<%= show(request.getAttribute("shareSpec")) %>
</body>
</html>
