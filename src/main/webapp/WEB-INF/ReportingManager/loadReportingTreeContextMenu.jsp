<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Load Reporting Tree Context Menu: what REPMCategoryAction.java puts in the request for the view "../ReportingManager/loadReportingTreeContextMenu". --%>
<!DOCTYPE html>
<html>
<head><title>Load Reporting Tree Context Menu</title></head>
<body>
<h3>Load Reporting Tree Context Menu</h3>
</body>
</html>
