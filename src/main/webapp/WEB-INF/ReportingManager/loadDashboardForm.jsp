<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Load Dashboard Form: what REPMDashboardAction.java puts in the request for the view "../ReportingManager/loadDashboardForm". --%>
<!DOCTYPE html>
<html>
<head><title>Load Dashboard Form</title></head>
<body>
<h3>Load Dashboard Form</h3>
<h4>categoryId</h4>
<%= show(request.getAttribute("categoryId")) %>
<h4>categoryName</h4>
<%= show(request.getAttribute("categoryName")) %>
<h4>dashboardNames</h4>
<%= show(request.getAttribute("dashboardNames")) %>
<h4>dashboardVo</h4>
<%= show(request.getAttribute("dashboardVo")) %>
<h4>flag</h4>
<%= show(request.getAttribute("flag")) %>
</body>
</html>
