<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="../../ResourceManager/_show.jspf" %>
<%-- Mapping assignments summary of a user (getMapAssSumGrid). --%>
<!DOCTYPE html>
<html>
<head><title>Mapping assignments</title></head>
<body>
<h3>Mapping assignments</h3>
<h4>getMapAssSumGrid</h4>
<%= show(request.getAttribute("getMapAssSumGrid")) %>
</body>
</html>
