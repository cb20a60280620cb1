<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Load BGMStatistics: what BusinessGlossaryAction.java puts in the request for the view "../BusinessGlossaryManager/LoadBGMStatistics". --%>
<!DOCTYPE html>
<html>
<head><title>Load BGMStatistics</title></head>
<body>
<h3>Load BGMStatistics</h3>
<h4>usersStatistics</h4>
<%= show(request.getAttribute("usersStatistics")) %>
</body>
</html>
