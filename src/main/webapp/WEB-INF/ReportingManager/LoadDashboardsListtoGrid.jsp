<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Load Dashboards Listto Grid: what REPMDashboardAction.java puts in the request for the view "../ReportingManager/LoadDashboardsListtoGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Load Dashboards Listto Grid</title></head>
<body>
<h3>Load Dashboards Listto Grid</h3>
<h4>categoryId</h4>
<%= show(request.getAttribute("categoryId")) %>
<h4>dashboardsList</h4>
<%= show(request.getAttribute("dashboardsList")) %>
</body>
</html>
