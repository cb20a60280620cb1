<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Render Codesets: what CodesetManagerServlet.java puts in the request for the view "../RenderCodesets". --%>
<!DOCTYPE html>
<html>
<head><title>Render Codesets</title></head>
<body>
<h3>Render Codesets</h3>
<h4>codesetList</h4>
<%= show(request.getAttribute("codesetList")) %>
</body>
</html>
