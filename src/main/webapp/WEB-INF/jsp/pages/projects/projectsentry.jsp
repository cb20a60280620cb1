<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Projectsentry: what ProjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Projectsentry</title></head>
<body>
<h3>Projectsentry</h3>
<h4>projectnames</h4>
<%= show(request.getAttribute("projectnames")) %>
</body>
</html>
