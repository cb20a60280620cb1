<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Assigned Details: what AdsScopeObjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Assigned Details</title></head>
<body>
<h3>Assigned Details</h3>
<h4>assignmentDetails</h4>
<%= show(request.getAttribute("assignmentDetails")) %>
</body>
</html>
