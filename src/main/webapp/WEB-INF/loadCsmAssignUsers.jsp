<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Csm Assign Users: what CodesetManagerServlet.java puts in the request for the view "../loadCsmAssignUsers". --%>
<!DOCTYPE html>
<html>
<head><title>Load Csm Assign Users</title></head>
<body>
<h3>Load Csm Assign Users</h3>
<h4>assignedUsersList</h4>
<%= show(request.getAttribute("assignedUsersList")) %>
<h4>usersList</h4>
<%= show(request.getAttribute("usersList")) %>
</body>
</html>
