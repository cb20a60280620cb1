<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Projectlistinggrid: what MigrationObjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Projectlistinggrid</title></head>
<body>
<h3>Projectlistinggrid</h3>
<h4>MIGRATIONOBJECTS</h4>
<%= show(request.getAttribute("MIGRATIONOBJECTS")) %>
<h4>PROJECTS</h4>
<%= show(request.getAttribute("PROJECTS")) %>
<h4>releaseCountMap</h4>
<%= show(request.getAttribute("releaseCountMap")) %>
<h4>PROJECTRELEASES</h4>
<%= show(request.getAttribute("PROJECTRELEASES")) %>
</body>
</html>
