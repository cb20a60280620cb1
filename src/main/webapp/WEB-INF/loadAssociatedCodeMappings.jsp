<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Associated Code Mappings: what CodesetManagerServlet.java puts in the request for the view "../loadAssociatedCodeMappings". --%>
<!DOCTYPE html>
<html>
<head><title>Load Associated Code Mappings</title></head>
<body>
<h3>Load Associated Code Mappings</h3>
<h4>mapsList</h4>
<%= show(request.getAttribute("mapsList")) %>
</body>
</html>
