<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="../../ResourceManager/_show.jspf" %>
<%-- Mapping assignments of a user by role (getMapAssRolechart). --%>
<!DOCTYPE html>
<html>
<head><title>Mapping assignments by role</title></head>
<body>
<h3>Mapping assignments by role</h3>
<h4>getMapAssRolechart</h4>
<%= show(request.getAttribute("getMapAssRolechart")) %>
</body>
</html>
