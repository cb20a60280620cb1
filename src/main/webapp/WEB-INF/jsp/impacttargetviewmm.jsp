<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Impacttargetviewmm: what SystemManagerEnvironments.getImpactAsTargetForMM, SystemManagerEnvironments.getImpactAsTargetMM, SystemManagerEnvironments.getTableImpactAsTargetForMM, SystemManagerEnvironments.getTableImpactAsTargetMM put in the request for the view "impacttargetviewmm". --%>
<!DOCTYPE html>
<html>
<head><title>Impacttargetviewmm</title></head>
<body>
<h3>Impacttargetviewmm</h3>
<h4>ImpactOn</h4>
<%= show(request.getAttribute("ImpactOn")) %>
<h4>impactsourcelist</h4>
<%= show(request.getAttribute("impactsourcelist")) %>
</body>
</html>
