<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Load Report Preview Grid: what REPMReportAction.java puts in the request for the view "../ReportingManager/LoadReportPreviewGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Load Report Preview Grid</title></head>
<body>
<h3>Load Report Preview Grid</h3>
<h4>DB_SCAN_OUTPUT</h4>
<%= show(request.getAttribute("DB_SCAN_OUTPUT")) %>
</body>
</html>
