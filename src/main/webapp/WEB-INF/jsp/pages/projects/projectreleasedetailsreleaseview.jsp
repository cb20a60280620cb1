<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Projectreleasedetailsreleaseview: what ReleaseAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Projectreleasedetailsreleaseview</title></head>
<body>
<h3>Projectreleasedetailsreleaseview</h3>
<h4>projectId</h4>
<%= show(request.getAttribute("projectId")) %>
<h4>releaseId</h4>
<%= show(request.getAttribute("releaseId")) %>
</body>
</html>
