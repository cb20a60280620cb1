<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Impact Analysis Down Stream Grid For Multiple: what SystemManagerEnvironments.getDownstreamgridForColumn, SystemManagerEnvironments.getDownstreamgridForMultiple put in the request for the view "../impactAnalysisDownStreamGridForMultiple". --%>
<!DOCTYPE html>
<html>
<head><title>Impact Analysis Down Stream Grid For Multiple</title></head>
<body>
<h3>Impact Analysis Down Stream Grid For Multiple</h3>
<h4>getDownstreamgrid</h4>
<%= show(request.getAttribute("getDownstreamgrid")) %>
</body>
</html>
