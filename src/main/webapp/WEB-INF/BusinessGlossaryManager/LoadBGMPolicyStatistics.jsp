<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Load BGMPolicy Statistics: what BusinessGlossaryAction.java puts in the request for the view "../BusinessGlossaryManager/LoadBGMPolicyStatistics". --%>
<!DOCTYPE html>
<html>
<head><title>Load BGMPolicy Statistics</title></head>
<body>
<h3>Load BGMPolicy Statistics</h3>
<h4>usersStatistics</h4>
<%= show(request.getAttribute("usersStatistics")) %>
</body>
</html>
