<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Migrationstatusentry: what MigrationStatusAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Migrationstatusentry</title></head>
<body>
<h3>Migrationstatusentry</h3>
</body>
</html>
