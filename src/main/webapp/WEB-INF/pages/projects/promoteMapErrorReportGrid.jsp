<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Promote Map Error Report Grid: what MigrationObjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Promote Map Error Report Grid</title></head>
<body>
<h3>Promote Map Error Report Grid</h3>
<h4>smEnvList</h4>
<%= show(request.getAttribute("smEnvList")) %>
<h4>errorPromoteList</h4>
<%= show(request.getAttribute("errorPromoteList")) %>
</body>
</html>
