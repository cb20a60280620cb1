<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- New RQMArtifact: what RQMArtifactAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>New RQMArtifact</title></head>
<body>
<h3>New RQMArtifact</h3>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>allArtifactNames</h4>
<%= show(request.getAttribute("allArtifactNames")) %>
<h4>artifactForm</h4>
<%= show(request.getAttribute("artifactForm")) %>
</body>
</html>
