<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- The validation steps of a mapping test case (validationSteps). --%>
<!DOCTYPE html>
<html>
<head><title>Mapping validation steps</title></head>
<body>
<h3>Mapping validation steps</h3>
<h4>mapId</h4>
<%= show(request.getAttribute("mapId")) %>
<h4>validationSteps</h4>
<%= show(request.getAttribute("validationSteps")) %>
</body>
</html>
