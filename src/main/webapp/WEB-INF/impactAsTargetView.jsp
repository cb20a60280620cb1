<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Impact As Target View: what SystemManagerEnvironments.getImpactAsTarget puts in the request for the view "../impactAsTargetView". --%>
<!DOCTYPE html>
<html>
<head><title>Impact As Target View</title></head>
<body>
<h3>Impact As Target View</h3>
<h4>ImpactOn</h4>
<%= show(request.getAttribute("ImpactOn")) %>
<h4>impacttargetlist</h4>
<%= show(request.getAttribute("impacttargetlist")) %>
</body>
</html>
