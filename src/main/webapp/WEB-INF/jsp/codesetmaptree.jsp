<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Codesetmaptree: what CodesetManagerServlet.java puts in the request for the view "codesetmaptree". --%>
<!DOCTYPE html>
<html>
<head><title>Codesetmaptree</title></head>
<body>
<h3>Codesetmaptree</h3>
<h4>idToSelect</h4>
<%= show(request.getAttribute("idToSelect")) %>
</body>
</html>
