<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Impact Analysis Summary: what SystemManagerEnvironments.getCountDetails, SystemManagerEnvironments.getCountDetailsMM, SystemManagerEnvironments.getTableDirectSummary, SystemManagerEnvironments.getTableDirectSummaryMM put in the request for the view "../ImpactAnalysisSummary". --%>
<!DOCTYPE html>
<html>
<head><title>Impact Analysis Summary</title></head>
<body>
<h3>Impact Analysis Summary</h3>
<h4>USERDATATEST</h4>
<%= show(request.getAttribute("USERDATATEST")) %>
<h4>countdetails</h4>
<%= show(request.getAttribute("countdetails")) %>
</body>
</html>
