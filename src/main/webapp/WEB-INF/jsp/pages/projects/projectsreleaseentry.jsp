<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Projectsreleaseentry: what ReleaseAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Projectsreleaseentry</title></head>
<body>
<h3>Projectsreleaseentry</h3>
<h4>projectId</h4>
<%= show(request.getAttribute("projectId")) %>
<h4>releaseDate</h4>
<%= show(request.getAttribute("releaseDate")) %>
</body>
</html>
