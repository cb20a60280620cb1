<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Get Lookupgrid: what SystemManagerEnvironments.getLookupgrid, SystemManagerEnvironments.getTableLookupgrid put in the request for the view "getLookupgrid". --%>
<!DOCTYPE html>
<html>
<head><title>Get Lookupgrid</title></head>
<body>
<h3>Get Lookupgrid</h3>
<h4>getLookupforMap</h4>
<%= show(request.getAttribute("getLookupforMap")) %>
</body>
</html>
