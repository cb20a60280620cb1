<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Requirements Tree: what RequirementsManagerAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Requirements Tree</title></head>
<body>
<h3>Requirements Tree</h3>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>projectsList</h4>
<%= show(request.getAttribute("projectsList")) %>
<h4>rqmSubjectList</h4>
<%= show(request.getAttribute("rqmSubjectList")) %>
<h4>rqmSpecificationstList</h4>
<%= show(request.getAttribute("rqmSpecificationstList")) %>
<h4>SpecificationXMLString</h4>
<%= show(request.getAttribute("SpecificationXMLString")) %>
<h4>specificationId</h4>
<%= show(request.getAttribute("specificationId")) %>
<h4>rqmSpecificationsList</h4>
<%= show(request.getAttribute("rqmSpecificationsList")) %>
<h4>userdata</h4>
<%= show(request.getAttribute("userdata")) %>
<h4>rqmProjectId</h4>
<%= show(request.getAttribute("rqmProjectId")) %>
<h4>rqmParentSubjectId</h4>
<%= show(request.getAttribute("rqmParentSubjectId")) %>
<h4>subjectId</h4>
<%= show(request.getAttribute("subjectId")) %>
<h4>specificationLabel</h4>
<%= show(request.getAttribute("specificationLabel")) %>
</body>
</html>
