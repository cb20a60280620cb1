<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Publish Environments Grid: what PublishEnvironmentAction.java puts in the request for the view "../referencedatamanager/PublishEnvironmentsGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Publish Environments Grid</title></head>
<body>
<h3>Publish Environments Grid</h3>
<h4>environmentsList</h4>
<%= show(request.getAttribute("environmentsList")) %>
</body>
</html>
