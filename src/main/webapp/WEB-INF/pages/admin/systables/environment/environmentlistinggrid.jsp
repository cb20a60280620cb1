<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Environmentlistinggrid: what EnvironmentAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Environmentlistinggrid</title></head>
<body>
<h3>Environmentlistinggrid</h3>
<h4>EnvironmentList</h4>
<%= show(request.getAttribute("EnvironmentList")) %>
</body>
</html>
