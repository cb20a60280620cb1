<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Load Report Form: what REPMReportAction.java puts in the request for the view "../ReportingManager/LoadReportForm". --%>
<!DOCTYPE html>
<html>
<head><title>Load Report Form</title></head>
<body>
<h3>Load Report Form</h3>
<h4>categoryId</h4>
<%= show(request.getAttribute("categoryId")) %>
<h4>categoryName</h4>
<%= show(request.getAttribute("categoryName")) %>
<h4>chartTypes</h4>
<%= show(request.getAttribute("chartTypes")) %>
<h4>flag</h4>
<%= show(request.getAttribute("flag")) %>
<h4>reportNames</h4>
<%= show(request.getAttribute("reportNames")) %>
<h4>reportVo</h4>
<%= show(request.getAttribute("reportVo")) %>
<h4>rowsLimit</h4>
<%= show(request.getAttribute("rowsLimit")) %>
</body>
</html>
