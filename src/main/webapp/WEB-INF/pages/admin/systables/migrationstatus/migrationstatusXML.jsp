<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Migrationstatus XML: what MigrationStatusAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Migrationstatus XML</title></head>
<body>
<h3>Migrationstatus XML</h3>
<h4>MigrationStatusForm</h4>
<%= show(request.getAttribute("MigrationStatusForm")) %>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
</body>
</html>
