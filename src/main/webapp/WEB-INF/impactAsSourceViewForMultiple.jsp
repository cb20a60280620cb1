<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Impact As Source View For Multiple: what SystemManagerEnvironments.getImpactAsSourceForMultiple puts in the request for the view "../impactAsSourceViewForMultiple". --%>
<!DOCTYPE html>
<html>
<head><title>Impact As Source View For Multiple</title></head>
<body>
<h3>Impact As Source View For Multiple</h3>
<h4>ImpactOn</h4>
<%= show(request.getAttribute("ImpactOn")) %>
<h4>impactsourcelist</h4>
<%= show(request.getAttribute("impactsourcelist")) %>
<h4>webResponseType</h4>
<%= show(request.getAttribute("webResponseType")) %>
</body>
</html>
