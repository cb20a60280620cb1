<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Migrationstatusdelete: what MigrationStatusAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Migrationstatusdelete</title></head>
<body>
<h3>Migrationstatusdelete</h3>
<h4>migrationStatusId</h4>
<%= show(request.getAttribute("migrationStatusId")) %>
</body>
</html>
