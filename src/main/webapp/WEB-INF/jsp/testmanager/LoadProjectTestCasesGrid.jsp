<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- The test cases of a project or environment (projectTestCasesList). --%>
<!DOCTYPE html>
<html>
<head><title>Test cases</title></head>
<body>
<h3>Test cases</h3>
<h4>projectTestCasesList</h4>
<%= show(request.getAttribute("projectTestCasesList")) %>
</body>
</html>
