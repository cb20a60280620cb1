<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="../../ResourceManager/_show.jspf" %>
<%-- Users statistics (usersStatistics). --%>
<!DOCTYPE html>
<html>
<head><title>Users statistics</title></head>
<body>
<h3>Users statistics</h3>
<h4>usersStatistics</h4>
<%= show(request.getAttribute("usersStatistics")) %>
</body>
</html>
