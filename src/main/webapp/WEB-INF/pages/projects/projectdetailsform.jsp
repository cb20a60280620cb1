<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Projectdetailsform: what ProjectFormAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Projectdetailsform</title></head>
<body>
<h3>Projectdetailsform</h3>
<h4>projectnames</h4>
<%= show(request.getAttribute("projectnames")) %>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>Project_ETLs</h4>
<%= show(request.getAttribute("Project_ETLs")) %>
<h4>ProjectForm</h4>
<%= show(request.getAttribute("ProjectForm")) %>
</body>
</html>
