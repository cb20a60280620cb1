<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Load Categories Listto Grid: what REPMCategoryAction.java puts in the request for the view "../ReportingManager/LoadCategoriesListtoGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Load Categories Listto Grid</title></head>
<body>
<h3>Load Categories Listto Grid</h3>
<h4>categoriesList</h4>
<%= show(request.getAttribute("categoriesList")) %>
</body>
</html>
