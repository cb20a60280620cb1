<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Impactsourceviewmm: what SystemManagerEnvironments.getImpactAsSourceForMM, SystemManagerEnvironments.getImpactAsSourceMM, SystemManagerEnvironments.getTableImpactAsSourceForMM, SystemManagerEnvironments.getTableImpactAsSourceMM put in the request for the view "impactsourceviewmm". --%>
<!DOCTYPE html>
<html>
<head><title>Impactsourceviewmm</title></head>
<body>
<h3>Impactsourceviewmm</h3>
<h4>ImpactOn</h4>
<%= show(request.getAttribute("ImpactOn")) %>
<h4>impactsourcelist</h4>
<%= show(request.getAttribute("impactsourcelist")) %>
</body>
</html>
