<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- RQMSettings Tree: what RQMTemplateAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>RQMSettings Tree</title></head>
<body>
<h3>RQMSettings Tree</h3>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>rqmTemplatesList</h4>
<%= show(request.getAttribute("rqmTemplatesList")) %>
<h4>parentArtifactId</h4>
<%= show(request.getAttribute("parentArtifactId")) %>
<h4>specificationTemplateId</h4>
<%= show(request.getAttribute("specificationTemplateId")) %>
<h4>artifactId</h4>
<%= show(request.getAttribute("artifactId")) %>
<h4>artifactForms</h4>
<%= show(request.getAttribute("artifactForms")) %>
</body>
</html>
