<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- load Data Steward Users Grid: what BusinessGlossaryAction.java puts in the request for the view "loadDataStewardUsersGrid". --%>
<!DOCTYPE html>
<html>
<head><title>load Data Steward Users Grid</title></head>
<body>
<h3>load Data Steward Users Grid</h3>
<h4>datastewardList</h4>
<%= show(request.getAttribute("datastewardList")) %>
<h4>usersStatistics</h4>
<%= show(request.getAttribute("usersStatistics")) %>
</body>
</html>
