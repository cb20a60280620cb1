<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A test case (testCaseDetails). --%>
<!DOCTYPE html>
<html>
<head><title>Test case</title></head>
<body>
<h3>Test case</h3>
<h4>testCaseDetails</h4>
<%= show(request.getAttribute("testCaseDetails")) %>
</body>
</html>
