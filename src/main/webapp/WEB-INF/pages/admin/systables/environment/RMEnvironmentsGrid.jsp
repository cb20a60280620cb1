<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- RMEnvironments Grid: what EnvironmentAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>RMEnvironments Grid</title></head>
<body>
<h3>RMEnvironments Grid</h3>
<h4>rmEnvironmentList</h4>
<%= show(request.getAttribute("rmEnvironmentList")) %>
<h4>smEnvironmentList</h4>
<%= show(request.getAttribute("smEnvironmentList")) %>
<h4>promoteEnvMap</h4>
<%= show(request.getAttribute("promoteEnvMap")) %>
<h4>mode</h4>
<%= show(request.getAttribute("mode")) %>
</body>
</html>
