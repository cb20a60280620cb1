<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Custom Object Form: what CustomObjectAction.java puts in the request for the view "../BusinessGlossaryManager/CustomObjectForm". --%>
<!DOCTYPE html>
<html>
<head><title>Custom Object Form</title></head>
<body>
<h3>Custom Object Form</h3>
<h4>SDIenabled</h4>
<%= show(request.getAttribute("SDIenabled")) %>
<h4>customObject</h4>
<%= show(request.getAttribute("customObject")) %>
<h4>definitionEnabled</h4>
<%= show(request.getAttribute("definitionEnabled")) %>
<h4>entityTitle</h4>
<%= show(request.getAttribute("entityTitle")) %>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>isEditMode</h4>
<%= show(request.getAttribute("isEditMode")) %>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
<h4>sdiClassificationJSON</h4>
<%= show(request.getAttribute("sdiClassificationJSON")) %>
<h4>sdiClassificationMap</h4>
<%= show(request.getAttribute("sdiClassificationMap")) %>
<h4>validation</h4>
<%= show(request.getAttribute("validation")) %>
</body>
</html>
