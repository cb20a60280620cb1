<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Load BGMRule Statistics: what BusinessGlossaryAction.java puts in the request for the view "../BusinessGlossaryManager/LoadBGMRuleStatistics". --%>
<!DOCTYPE html>
<html>
<head><title>Load BGMRule Statistics</title></head>
<body>
<h3>Load BGMRule Statistics</h3>
<h4>usersStatistics</h4>
<%= show(request.getAttribute("usersStatistics")) %>
</body>
</html>
