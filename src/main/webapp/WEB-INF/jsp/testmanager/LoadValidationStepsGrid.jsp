<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- The validation steps of a test case (testCaseStepsDetails). --%>
<!DOCTYPE html>
<html>
<head><title>Validation steps</title></head>
<body>
<h3>Validation steps</h3>
<h4>testCaseStepsDetails</h4>
<%= show(request.getAttribute("testCaseStepsDetails")) %>
</body>
</html>
