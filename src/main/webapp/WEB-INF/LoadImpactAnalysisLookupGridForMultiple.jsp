<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Impact Analysis Lookup Grid For Multiple: what SystemManagerEnvironments.getLookupgridForMultiple puts in the request for the view "../LoadImpactAnalysisLookupGridForMultiple". --%>
<!DOCTYPE html>
<html>
<head><title>Load Impact Analysis Lookup Grid For Multiple</title></head>
<body>
<h3>Load Impact Analysis Lookup Grid For Multiple</h3>
<h4>getLookupforMap</h4>
<%= show(request.getAttribute("getLookupforMap")) %>
<h4>webResponseType</h4>
<%= show(request.getAttribute("webResponseType")) %>
</body>
</html>
