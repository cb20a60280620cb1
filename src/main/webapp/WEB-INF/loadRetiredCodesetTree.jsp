<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Retired Codeset Tree: what CodesetManagerServlet.java puts in the request for the view "../loadRetiredCodesetTree". --%>
<!DOCTYPE html>
<html>
<head><title>Load Retired Codeset Tree</title></head>
<body>
<h3>Load Retired Codeset Tree</h3>
<h4>categoryId</h4>
<%= show(request.getAttribute("categoryId")) %>
<h4>categorysList</h4>
<%= show(request.getAttribute("categorysList")) %>
<h4>codesetId</h4>
<%= show(request.getAttribute("codesetId")) %>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
<h4>size</h4>
<%= show(request.getAttribute("size")) %>
</body>
</html>
