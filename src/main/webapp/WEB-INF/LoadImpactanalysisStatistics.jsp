<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Impactanalysis Statistics: what SystemManagerEnvironments.loadDirectImpactStatistics, SystemManagerEnvironments.loadIndirectImactStatistics, SystemManagerEnvironments.loadOtherImpactStatistics put in the request for the view "../LoadImpactanalysisStatistics". --%>
<!DOCTYPE html>
<html>
<head><title>Load Impactanalysis Statistics</title></head>
<body>
<h3>Load Impactanalysis Statistics</h3>
<h4>ImpactAs</h4>
<%= show(request.getAttribute("ImpactAs")) %>
<h4>loadimpactstatics</h4>
<%= show(request.getAttribute("loadimpactstatics")) %>
</body>
</html>
