<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Get Key Value: what MasterBagAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Get Key Value</title></head>
<body>
<h3>Get Key Value</h3>
<h4>getTableKeyValue</h4>
<%= show(request.getAttribute("getTableKeyValue")) %>
</body>
</html>
