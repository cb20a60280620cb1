<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Migrationobjecttypeentry: what MigrationObjectTypeAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Migrationobjecttypeentry</title></head>
<body>
<h3>Migrationobjecttypeentry</h3>
</body>
</html>
