<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- New RQMProject: what RequirementsManagerAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>New RQMProject</title></head>
<body>
<h3>New RQMProject</h3>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>allProjNames</h4>
<%= show(request.getAttribute("allProjNames")) %>
<h4>rqmProjectForm</h4>
<%= show(request.getAttribute("rqmProjectForm")) %>
</body>
</html>
