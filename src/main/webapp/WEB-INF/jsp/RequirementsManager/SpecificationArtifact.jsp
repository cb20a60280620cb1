<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Specification Artifact: what RQMSpecificationArtifactAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Specification Artifact</title></head>
<body>
<h3>Specification Artifact</h3>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>descFlag</h4>
<%= show(request.getAttribute("descFlag")) %>
<h4>artifactId</h4>
<%= show(request.getAttribute("artifactId")) %>
<h4>specificationId</h4>
<%= show(request.getAttribute("specificationId")) %>
<h4>rqmSpecificationArtifactForm</h4>
<%= show(request.getAttribute("rqmSpecificationArtifactForm")) %>
<h4>allspecArtifactNames</h4>
<%= show(request.getAttribute("allspecArtifactNames")) %>
</body>
</html>
