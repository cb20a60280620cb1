<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Load Reports Listto Grid: what REPMReportAction.java puts in the request for the view "../ReportingManager/LoadReportsListtoGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Load Reports Listto Grid</title></head>
<body>
<h3>Load Reports Listto Grid</h3>
<h4>categoryId</h4>
<%= show(request.getAttribute("categoryId")) %>
<h4>repmChartTypes</h4>
<%= show(request.getAttribute("repmChartTypes")) %>
<h4>reportsList</h4>
<%= show(request.getAttribute("reportsList")) %>
</body>
</html>
