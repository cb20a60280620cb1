<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Projectrelease XML: what ReleaseAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Projectrelease XML</title></head>
<body>
<h3>Projectrelease XML</h3>
<h4>releaseOwnerList</h4>
<%= show(request.getAttribute("releaseOwnerList")) %>
<h4>projectId</h4>
<%= show(request.getAttribute("projectId")) %>
<h4>releaseDate</h4>
<%= show(request.getAttribute("releaseDate")) %>
<h4>ReleaseForm</h4>
<%= show(request.getAttribute("ReleaseForm")) %>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
</body>
</html>
