<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- The validation steps of a table test case (validationSteps). --%>
<!DOCTYPE html>
<html>
<head><title>Table test steps</title></head>
<body>
<h3>Table test steps</h3>
<h4>validationSteps</h4>
<%= show(request.getAttribute("validationSteps")) %>
</body>
</html>
