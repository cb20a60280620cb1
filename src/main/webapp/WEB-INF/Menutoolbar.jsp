<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Menutoolbar: what SystemManager.menuToolbar puts in the request for the view "../Menutoolbar". --%>
<!DOCTYPE html>
<html>
<head><title>Menutoolbar</title></head>
<body>
<h3>Menutoolbar</h3>
</body>
</html>
