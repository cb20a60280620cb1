<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- The test cases of a table (testcasesList). --%>
<!DOCTYPE html>
<html>
<head><title>Table test cases</title></head>
<body>
<h3>Table test cases</h3>
<h4>testcasesList</h4>
<%= show(request.getAttribute("testcasesList")) %>
</body>
</html>
