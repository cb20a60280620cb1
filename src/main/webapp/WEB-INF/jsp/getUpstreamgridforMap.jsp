<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Get Upstreamgridfor Map: what SystemManagerEnvironments.getTableUpstreamgridforMap, SystemManagerEnvironments.getUpstreamgridforMap put in the request for the view "getUpstreamgridforMap". --%>
<!DOCTYPE html>
<html>
<head><title>Get Upstreamgridfor Map</title></head>
<body>
<h3>Get Upstreamgridfor Map</h3>
<h4>getUpstreamgridforMap</h4>
<%= show(request.getAttribute("getUpstreamgridforMap")) %>
</body>
</html>
