<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Loadcategorieswithcodevaluecount: what CodesetManagerServlet.java puts in the request for the view "../loadcategorieswithcodevaluecount". --%>
<!DOCTYPE html>
<html>
<head><title>Loadcategorieswithcodevaluecount</title></head>
<body>
<h3>Loadcategorieswithcodevaluecount</h3>
<h4>categoriesList</h4>
<%= show(request.getAttribute("categoriesList")) %>
</body>
</html>
