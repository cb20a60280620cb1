<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Load Reporting Tree: what REPMCategoryAction.java puts in the request for the view "../ReportingManager/loadReportingTree". --%>
<!DOCTYPE html>
<html>
<head><title>Load Reporting Tree</title></head>
<body>
<h3>Load Reporting Tree</h3>
<h4>categoriesList</h4>
<%= show(request.getAttribute("categoriesList")) %>
<h4>categoryId</h4>
<%= show(request.getAttribute("categoryId")) %>
<h4>categoryVo</h4>
<%= show(request.getAttribute("categoryVo")) %>
<h4>dashboardVoList</h4>
<%= show(request.getAttribute("dashboardVoList")) %>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>reportVoList</h4>
<%= show(request.getAttribute("reportVoList")) %>
<h4>reportingTreeType</h4>
<%= show(request.getAttribute("reportingTreeType")) %>
</body>
</html>
