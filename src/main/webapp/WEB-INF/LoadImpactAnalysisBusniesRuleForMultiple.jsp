<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Impact Analysis Busnies Rule For Multiple: what SystemManagerEnvironments.getBusniesrulegridForMultiple puts in the request for the view "../LoadImpactAnalysisBusniesRuleForMultiple". --%>
<!DOCTYPE html>
<html>
<head><title>Load Impact Analysis Busnies Rule For Multiple</title></head>
<body>
<h3>Load Impact Analysis Busnies Rule For Multiple</h3>
<h4>getBusniesrule</h4>
<%= show(request.getAttribute("getBusniesrule")) %>
<h4>webResponseType</h4>
<%= show(request.getAttribute("webResponseType")) %>
</body>
</html>
