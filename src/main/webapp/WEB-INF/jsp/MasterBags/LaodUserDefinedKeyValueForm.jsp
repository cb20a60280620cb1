<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Laod User Defined Key Value Form: what MasterBagAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Laod User Defined Key Value Form</title></head>
<body>
<h3>Laod User Defined Key Value Form</h3>
<h4>DB_SCAN_OUTPUT</h4>
<%= show(request.getAttribute("DB_SCAN_OUTPUT")) %>
</body>
</html>
