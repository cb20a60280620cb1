<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Table User Defined Fields: what ReferenceDatasetAction.java puts in the request for the view "../referencedatamanager/TableUserDefinedFields". --%>
<!DOCTYPE html>
<html>
<head><title>Table User Defined Fields</title></head>
<body>
<h3>Table User Defined Fields</h3>
<h4>ReferenceDatasetForm</h4>
<%= show(request.getAttribute("ReferenceDatasetForm")) %>
<h4>isuserassigned</h4>
<%= show(request.getAttribute("isuserassigned")) %>
<h4>mode</h4>
<%= show(request.getAttribute("mode")) %>
</body>
</html>
