<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Db Scan: what CodesetManagerServlet.java puts in the request for the view "DbScan". --%>
<!DOCTYPE html>
<html>
<head><title>Db Scan</title></head>
<body>
<h3>Db Scan</h3>
<h4>codesetId</h4>
<%= show(request.getAttribute("codesetId")) %>
</body>
</html>
