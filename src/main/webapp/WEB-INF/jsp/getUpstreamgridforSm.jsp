<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Get Upstreamgridfor Sm: what SystemManagerEnvironments.getTableUpstreamgridforMap, SystemManagerEnvironments.getUpstreamgridforMap put in the request for the view "getUpstreamgridforSm". --%>
<!DOCTYPE html>
<html>
<head><title>Get Upstreamgridfor Sm</title></head>
<body>
<h3>Get Upstreamgridfor Sm</h3>
<h4>getUpstreamgridforMap</h4>
<%= show(request.getAttribute("getUpstreamgridforMap")) %>
</body>
</html>
