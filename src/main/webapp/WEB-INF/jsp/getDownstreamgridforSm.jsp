<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Get Downstreamgridfor Sm: what SystemManagerEnvironments.getDownstreamgridforMap, SystemManagerEnvironments.getTableDownstreamgridforMap put in the request for the view "getDownstreamgridforSm". --%>
<!DOCTYPE html>
<html>
<head><title>Get Downstreamgridfor Sm</title></head>
<body>
<h3>Get Downstreamgridfor Sm</h3>
<h4>getDownstreamgridforMap</h4>
<%= show(request.getAttribute("getDownstreamgridforMap")) %>
</body>
</html>
