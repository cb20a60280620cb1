<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- View Role Users: what AdsScopeObjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>View Role Users</title></head>
<body>
<h3>View Role Users</h3>
<h4>roleusers</h4>
<%= show(request.getAttribute("roleusers")) %>
</body>
</html>
