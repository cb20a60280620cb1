<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Codeset: what CodesetManagerServlet.java puts in the request for the view "../Codeset". --%>
<!DOCTYPE html>
<html>
<head><title>Codeset</title></head>
<body>
<h3>Codeset</h3>
<h4>codeset</h4>
<%= show(request.getAttribute("codeset")) %>
</body>
</html>
