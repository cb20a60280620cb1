<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Get Downstreamgridfor Map: what SystemManagerEnvironments.getDownstreamgridforMap, SystemManagerEnvironments.getTableDownstreamgridforMap put in the request for the view "getDownstreamgridforMap". --%>
<!DOCTYPE html>
<html>
<head><title>Get Downstreamgridfor Map</title></head>
<body>
<h3>Get Downstreamgridfor Map</h3>
<h4>getDownstreamgridforMap</h4>
<%= show(request.getAttribute("getDownstreamgridforMap")) %>
</body>
</html>
