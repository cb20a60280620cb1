<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Migrationobjecttypelistinggrid: what MigrationObjectTypeAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Migrationobjecttypelistinggrid</title></head>
<body>
<h3>Migrationobjecttypelistinggrid</h3>
<h4>migrationObjectTypeList</h4>
<%= show(request.getAttribute("migrationObjectTypeList")) %>
</body>
</html>
