<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Edit Category: what CodesetManagerServlet.java puts in the request for the view "../EditCategory". --%>
<!DOCTYPE html>
<html>
<head><title>Edit Category</title></head>
<body>
<h3>Edit Category</h3>
<h4>CategoryDetails</h4>
<%= show(request.getAttribute("CategoryDetails")) %>
</body>
</html>
