<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Environment XML: what EnvironmentAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Environment XML</title></head>
<body>
<h3>Environment XML</h3>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>EnvironmentForm</h4>
<%= show(request.getAttribute("EnvironmentForm")) %>
</body>
</html>
