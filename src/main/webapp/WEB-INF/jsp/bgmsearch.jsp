<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- bgmsearch: what BGMCategoryAction.java puts in the request for the view "bgmsearch". --%>
<!DOCTYPE html>
<html>
<head><title>bgmsearch</title></head>
<body>
<h3>bgmsearch</h3>
<h4>businessTermsList</h4>
<%= show(request.getAttribute("businessTermsList")) %>
<h4>categoriesList</h4>
<%= show(request.getAttribute("categoriesList")) %>
<h4>filterOptions</h4>
<%= show(request.getAttribute("filterOptions")) %>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
<h4>resulttype</h4>
<%= show(request.getAttribute("resulttype")) %>
<h4>searchString</h4>
<%= show(request.getAttribute("searchString")) %>
</body>
</html>
