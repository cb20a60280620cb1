<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Impact Analysis Upstraem Grid For Multiple: what SystemManagerEnvironments.getUpstreamgridForColumn, SystemManagerEnvironments.getUpstreamgridForMultiple put in the request for the view "../ImpactAnalysisUpstraemGridForMultiple". --%>
<!DOCTYPE html>
<html>
<head><title>Impact Analysis Upstraem Grid For Multiple</title></head>
<body>
<h3>Impact Analysis Upstraem Grid For Multiple</h3>
<h4>getUpstreamgrid</h4>
<%= show(request.getAttribute("getUpstreamgrid")) %>
</body>
</html>
