<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ReportingManager/_show.jspf" %>
<%-- Uploadreports: what REPMReportAction.java puts in the request for the view "uploadreports". --%>
<!DOCTYPE html>
<html>
<head><title>Uploadreports</title></head>
<body>
<h3>Uploadreports</h3>
<h4>category_id</h4>
<%= show(request.getAttribute("category_id")) %>
</body>
</html>
