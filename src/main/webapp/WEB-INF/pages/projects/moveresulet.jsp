<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Moveresulet: what MigrationObjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Moveresulet</title></head>
<body>
<h3>Moveresulet</h3>
<h4>result</h4>
<%= show(request.getAttribute("result")) %>
</body>
</html>
