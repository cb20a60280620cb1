<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- New Codeset: what CodesetManagerServlet.java puts in the request for the view "../NewCodeset". --%>
<!DOCTYPE html>
<html>
<head><title>New Codeset</title></head>
<body>
<h3>New Codeset</h3>
</body>
</html>
