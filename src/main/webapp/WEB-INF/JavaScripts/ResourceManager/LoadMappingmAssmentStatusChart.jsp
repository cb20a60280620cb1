<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="../../ResourceManager/_show.jspf" %>
<%-- Mapping assignments of a user by status (getMapAssStatuschart). --%>
<!DOCTYPE html>
<html>
<head><title>Mapping assignments by status</title></head>
<body>
<h3>Mapping assignments by status</h3>
<h4>getMapAssStatuschart</h4>
<%= show(request.getAttribute("getMapAssStatuschart")) %>
</body>
</html>
