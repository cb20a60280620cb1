<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- The activity history grid (gridResponse). --%>
<!DOCTYPE html>
<html>
<head><title>Users activity history</title></head>
<body>
<h3>Users activity history</h3>
<h4>gridResponse</h4>
<%= show(request.getAttribute("gridResponse")) %>
</body>
</html>
