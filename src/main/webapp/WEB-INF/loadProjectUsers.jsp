<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- The project (projectUsers) with its users. --%>
<!DOCTYPE html>
<html>
<head><title>Project users</title></head>
<body>
<h3>Project users</h3>
<h4>projectUsers</h4>
<%= show(request.getAttribute("projectUsers")) %>
</body>
</html>
