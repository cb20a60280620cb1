<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Sys Doc Edit Details: what SystemManagerDocuments.getSystemDocViewById puts in the request for the view "../loadSysDocEditDetails". --%>
<!DOCTYPE html>
<html>
<head><title>Load Sys Doc Edit Details</title></head>
<body>
<h3>Load Sys Doc Edit Details</h3>
<h4>documentDetails</h4>
<%= show(request.getAttribute("documentDetails")) %>
<h4>systemDocId</h4>
<%= show(request.getAttribute("systemDocId")) %>
<h4>systemName</h4>
<%= show(request.getAttribute("systemName")) %>
</body>
</html>
