<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Impact As Target View For Multiple: what SystemManagerEnvironments.getImpactAsTargetForMultiple puts in the request for the view "../impactAsTargetViewForMultiple". --%>
<!DOCTYPE html>
<html>
<head><title>Impact As Target View For Multiple</title></head>
<body>
<h3>Impact As Target View For Multiple</h3>
<h4>ImpactOn</h4>
<%= show(request.getAttribute("ImpactOn")) %>
<h4>impacttargetlist</h4>
<%= show(request.getAttribute("impacttargetlist")) %>
<h4>webResponseType</h4>
<%= show(request.getAttribute("webResponseType")) %>
</body>
</html>
