<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Export Promotion Tree: what MigrationObjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Export Promotion Tree</title></head>
<body>
<h3>Export Promotion Tree</h3>
<h4>releaseId</h4>
<%= show(request.getAttribute("releaseId")) %>
<h4>migObjectVoList</h4>
<%= show(request.getAttribute("migObjectVoList")) %>
</body>
</html>
