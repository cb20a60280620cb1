<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Codemap Assign Users: what CodeMappingsAction.java puts in the request for the view "../CodemapAssignUsers". --%>
<!DOCTYPE html>
<html>
<head><title>Codemap Assign Users</title></head>
<body>
<h3>Codemap Assign Users</h3>
<h4>assignedUsersList</h4>
<%= show(request.getAttribute("assignedUsersList")) %>
<h4>usersList</h4>
<%= show(request.getAttribute("usersList")) %>
</body>
</html>
