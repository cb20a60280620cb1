<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- RQMSpecification: what RQMSpecificationAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>RQMSpecification</title></head>
<body>
<h3>RQMSpecification</h3>
<h4>projectId</h4>
<%= show(request.getAttribute("projectId")) %>
<h4>subjectId</h4>
<%= show(request.getAttribute("subjectId")) %>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>allSpecNames</h4>
<%= show(request.getAttribute("allSpecNames")) %>
<h4>rqmSpecificationForm</h4>
<%= show(request.getAttribute("rqmSpecificationForm")) %>
<h4>userNames</h4>
<%= show(request.getAttribute("userNames")) %>
<h4>docStatusMap</h4>
<%= show(request.getAttribute("docStatusMap")) %>
<h4>specTemplateTypes</h4>
<%= show(request.getAttribute("specTemplateTypes")) %>
<h4>specTemplateTypesJson</h4>
<%= show(request.getAttribute("specTemplateTypesJson")) %>
</body>
</html>
