<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- The projects and environments with their test case and step counts (projectListMap). --%>
<!DOCTYPE html>
<html>
<head><title>Projects</title></head>
<body>
<h3>Projects</h3>
<h4>projectListMap</h4>
<%= show(request.getAttribute("projectListMap")) %>
</body>
</html>
