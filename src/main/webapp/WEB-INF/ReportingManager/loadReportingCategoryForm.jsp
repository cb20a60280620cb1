<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Load Reporting Category Form: what REPMCategoryAction.java puts in the request for the view "../ReportingManager/loadReportingCategoryForm". --%>
<!DOCTYPE html>
<html>
<head><title>Load Reporting Category Form</title></head>
<body>
<h3>Load Reporting Category Form</h3>
<h4>categoriesNames</h4>
<%= show(request.getAttribute("categoriesNames")) %>
<h4>categoryVo</h4>
<%= show(request.getAttribute("categoryVo")) %>
<h4>flag</h4>
<%= show(request.getAttribute("flag")) %>
<h4>parentCategoryId</h4>
<%= show(request.getAttribute("parentCategoryId")) %>
<h4>parentCategoryName</h4>
<%= show(request.getAttribute("parentCategoryName")) %>
</body>
</html>
