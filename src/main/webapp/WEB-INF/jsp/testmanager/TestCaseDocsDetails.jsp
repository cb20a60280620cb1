<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- The documents of a test case (testDocsList). --%>
<!DOCTYPE html>
<html>
<head><title>Test case documents</title></head>
<body>
<h3>Test case documents</h3>
<h4>testDocsList</h4>
<%= show(request.getAttribute("testDocsList")) %>
</body>
</html>
