<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Environmententry: what EnvironmentAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Environmententry</title></head>
<body>
<h3>Environmententry</h3>
</body>
</html>
