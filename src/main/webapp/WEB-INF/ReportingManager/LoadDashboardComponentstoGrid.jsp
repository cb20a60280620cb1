<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Load Dashboard Componentsto Grid: what REPMDashboardAction.java puts in the request for the view "../ReportingManager/LoadDashboardComponentstoGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Load Dashboard Componentsto Grid</title></head>
<body>
<h3>Load Dashboard Componentsto Grid</h3>
<h4>componentList</h4>
<%= show(request.getAttribute("componentList")) %>
<h4>dashboardId</h4>
<%= show(request.getAttribute("dashboardId")) %>
</body>
</html>
