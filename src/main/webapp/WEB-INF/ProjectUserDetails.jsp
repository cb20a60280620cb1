<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- Details of a user in a project (projectUserDetails). --%>
<!DOCTYPE html>
<html>
<head><title>Project user</title></head>
<body>
<h3>Project user</h3>
<h4>projectUserDetails</h4>
<%= show(request.getAttribute("projectUserDetails")) %>
</body>
</html>
