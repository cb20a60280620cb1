<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Valid Values Codeset Tree: what CodesetManagerServlet.java puts in the request for the view "../loadValidValuesCodesetTree". --%>
<!DOCTYPE html>
<html>
<head><title>Load Valid Values Codeset Tree</title></head>
<body>
<h3>Load Valid Values Codeset Tree</h3>
<h4>categories</h4>
<%= show(request.getAttribute("categories")) %>
<h4>categoryId</h4>
<%= show(request.getAttribute("categoryId")) %>
<h4>codesetId</h4>
<%= show(request.getAttribute("codesetId")) %>
<h4>codesets</h4>
<%= show(request.getAttribute("codesets")) %>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>size</h4>
<%= show(request.getAttribute("size")) %>
<h4>subCategories</h4>
<%= show(request.getAttribute("subCategories")) %>
</body>
</html>
