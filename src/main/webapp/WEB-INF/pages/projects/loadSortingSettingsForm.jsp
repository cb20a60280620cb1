<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Sorting Settings Form: what ProjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Sorting Settings Form</title></head>
<body>
<h3>Load Sorting Settings Form</h3>
<h4>sortSettings</h4>
<%= show(request.getAttribute("sortSettings")) %>
</body>
</html>
