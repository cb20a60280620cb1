<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- The test cases the user created or changed (userTestCasesList). --%>
<!DOCTYPE html>
<html>
<head><title>My test cases</title></head>
<body>
<h3>My test cases</h3>
<h4>nodeId</h4>
<%= show(request.getAttribute("nodeId")) %>
<h4>userTestCasesList</h4>
<%= show(request.getAttribute("userTestCasesList")) %>
</body>
</html>
