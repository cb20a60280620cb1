<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Specification Preview: what RequirementsManagerAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Specification Preview</title></head>
<body>
<h3>Specification Preview</h3>
<h4>SpecificationXMLString</h4>
<%= show(request.getAttribute("SpecificationXMLString")) %>
<h4>actionPerformed</h4>
<%= show(request.getAttribute("actionPerformed")) %>
<h4>cssFileName</h4>
<%= show(request.getAttribute("cssFileName")) %>
</body>
</html>
