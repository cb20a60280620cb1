<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Load BGCustom Object Statistics: what BusinessGlossaryAction.java puts in the request for the view "../BusinessGlossaryManager/LoadBGCustomObjectStatistics". --%>
<!DOCTYPE html>
<html>
<head><title>Load BGCustom Object Statistics</title></head>
<body>
<h3>Load BGCustom Object Statistics</h3>
<h4>datastewardList</h4>
<%= show(request.getAttribute("datastewardList")) %>
<h4>usersStatistics</h4>
<%= show(request.getAttribute("usersStatistics")) %>
</body>
</html>
