<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- bgmcategoriesgrid: what BGMCategoryAction.java puts in the request for the view "bgmcategoriesgrid". --%>
<!DOCTYPE html>
<html>
<head><title>bgmcategoriesgrid</title></head>
<body>
<h3>bgmcategoriesgrid</h3>
<h4>categoriesList</h4>
<%= show(request.getAttribute("categoriesList")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>objectTypeId</h4>
<%= show(request.getAttribute("objectTypeId")) %>
<h4>roleGroupsList</h4>
<%= show(request.getAttribute("roleGroupsList")) %>
</body>
</html>
