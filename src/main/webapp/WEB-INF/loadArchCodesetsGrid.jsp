<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Arch Codesets Grid: what CodesetManagerServlet.java puts in the request for the view "../loadArchCodesetsGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Load Arch Codesets Grid</title></head>
<body>
<h3>Load Arch Codesets Grid</h3>
<h4>catId</h4>
<%= show(request.getAttribute("catId")) %>
<h4>codesetsList</h4>
<%= show(request.getAttribute("codesetsList")) %>
</body>
</html>
