<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Impact As Source View: what SystemManagerEnvironments.getImpactAsSource puts in the request for the view "../impactAsSourceView". --%>
<!DOCTYPE html>
<html>
<head><title>Impact As Source View</title></head>
<body>
<h3>Impact As Source View</h3>
<h4>ImpactOn</h4>
<%= show(request.getAttribute("ImpactOn")) %>
<h4>impactsourcelist</h4>
<%= show(request.getAttribute("impactsourcelist")) %>
</body>
</html>
