<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Codeset Manager: what CodesetManagerServlet.java puts in the request for the view "CodesetManager". --%>
<!DOCTYPE html>
<html>
<head><title>Codeset Manager</title></head>
<body>
<h3>Codeset Manager</h3>
</body>
</html>
