<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Single Promotion: what MigrationObjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Single Promotion</title></head>
<body>
<h3>Single Promotion</h3>
<h4>SESSION_ERROR_OBJECT</h4>
<%= show(request.getAttribute("SESSION_ERROR_OBJECT")) %>
<h4>promotionFlag</h4>
<%= show(request.getAttribute("promotionFlag")) %>
<h4>promoteToEnvName</h4>
<%= show(request.getAttribute("promoteToEnvName")) %>
<h4>promoteToEnvId</h4>
<%= show(request.getAttribute("promoteToEnvId")) %>
<h4>promoteToEnvType</h4>
<%= show(request.getAttribute("promoteToEnvType")) %>
<h4>migObjectId</h4>
<%= show(request.getAttribute("migObjectId")) %>
<h4>MigrationObjectForm</h4>
<%= show(request.getAttribute("MigrationObjectForm")) %>
<h4>result</h4>
<%= show(request.getAttribute("result")) %>
</body>
</html>
