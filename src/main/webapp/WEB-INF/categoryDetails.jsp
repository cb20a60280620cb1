<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Category Details: what CodesetManagerServlet.java puts in the request for the view "../categoryDetails". --%>
<!DOCTYPE html>
<html>
<head><title>Category Details</title></head>
<body>
<h3>Category Details</h3>
<h4>CategoryDetails</h4>
<%= show(request.getAttribute("CategoryDetails")) %>
</body>
</html>
