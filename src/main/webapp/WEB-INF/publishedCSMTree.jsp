<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Published CSMTree: what CodesetManagerServlet.java puts in the request for the view "../publishedCSMTree". --%>
<!DOCTYPE html>
<html>
<head><title>Published CSMTree</title></head>
<body>
<h3>Published CSMTree</h3>
<h4>CSMMapsList</h4>
<%= show(request.getAttribute("CSMMapsList")) %>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
</body>
</html>
