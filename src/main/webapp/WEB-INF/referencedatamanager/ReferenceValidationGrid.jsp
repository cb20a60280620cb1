<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Reference Validation Grid: what ReferenceDatasetAction.java, ReferenceValidationAction.java put in the request for the view "../referencedatamanager/ReferenceValidationGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Reference Validation Grid</title></head>
<body>
<h3>Reference Validation Grid</h3>
<h4>refValList</h4>
<%= show(request.getAttribute("refValList")) %>
<h4>validation</h4>
<%= show(request.getAttribute("validation")) %>
</body>
</html>
