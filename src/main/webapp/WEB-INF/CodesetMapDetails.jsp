<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Codeset Map Details: what CodesetManagerServlet.java puts in the request for the view "../CodesetMapDetails". --%>
<!DOCTYPE html>
<html>
<head><title>Codeset Map Details</title></head>
<body>
<h3>Codeset Map Details</h3>
<h4>CodesetMap</h4>
<%= show(request.getAttribute("CodesetMap")) %>
<h4>archiveFlag</h4>
<%= show(request.getAttribute("archiveFlag")) %>
<h4>isuserassigned</h4>
<%= show(request.getAttribute("isuserassigned")) %>
</body>
</html>
