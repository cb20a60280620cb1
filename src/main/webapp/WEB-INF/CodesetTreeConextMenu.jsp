<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Codeset Tree Conext Menu: what CodesetManagerServlet.java puts in the request for the view "../CodesetTreeConextMenu". --%>
<!DOCTYPE html>
<html>
<head><title>Codeset Tree Conext Menu</title></head>
<body>
<h3>Codeset Tree Conext Menu</h3>
</body>
</html>
