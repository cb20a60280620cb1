<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Impact Analysis Summary Indirect: what SystemManagerEnvironments.getCountDetailsindirect, SystemManagerEnvironments.getindirectimpactsummary put in the request for the view "../ImpactAnalysisSummaryIndirect". --%>
<!DOCTYPE html>
<html>
<head><title>Impact Analysis Summary Indirect</title></head>
<body>
<h3>Impact Analysis Summary Indirect</h3>
<h4>countdetails</h4>
<%= show(request.getAttribute("countdetails")) %>
</body>
</html>
