<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Edit Codeset Map: what CodesetManagerServlet.java puts in the request for the view "../EditCodesetMap". --%>
<!DOCTYPE html>
<html>
<head><title>Edit Codeset Map</title></head>
<body>
<h3>Edit Codeset Map</h3>
<h4>CodesetMap</h4>
<%= show(request.getAttribute("CodesetMap")) %>
</body>
</html>
