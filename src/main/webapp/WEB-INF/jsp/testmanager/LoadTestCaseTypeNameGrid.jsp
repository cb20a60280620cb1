<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- The test case types (testcasetypenamesList). --%>
<!DOCTYPE html>
<html>
<head><title>Test case types</title></head>
<body>
<h3>Test case types</h3>
<h4>testcasetypenamesList</h4>
<%= show(request.getAttribute("testcasetypenamesList")) %>
</body>
</html>
