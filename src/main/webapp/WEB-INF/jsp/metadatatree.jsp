<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Metadatatree: what SystemManagerEnvironments.getDatabaseEnvironments, SystemManagerEnvironments.getDatabaseSystems put in the request for the view "metadatatree". --%>
<!DOCTYPE html>
<html>
<head><title>Metadatatree</title></head>
<body>
<h3>Metadatatree</h3>
<h4>envsList</h4>
<%= show(request.getAttribute("envsList")) %>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>systemsList</h4>
<%= show(request.getAttribute("systemsList")) %>
</body>
</html>
