<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Published Codeset Tree: what CodesetManagerServlet.java puts in the request for the view "../publishedCodesetTree". --%>
<!DOCTYPE html>
<html>
<head><title>Published Codeset Tree</title></head>
<body>
<h3>Published Codeset Tree</h3>
<h4>envId</h4>
<%= show(request.getAttribute("envId")) %>
<h4>envList</h4>
<%= show(request.getAttribute("envList")) %>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>size</h4>
<%= show(request.getAttribute("size")) %>
</body>
</html>
