<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Add Custom Form: what ADSFormsAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Add Custom Form</title></head>
<body>
<h3>Add Custom Form</h3>
<h4>formDetails</h4>
<%= show(request.getAttribute("formDetails")) %>
<h4>formsList</h4>
<%= show(request.getAttribute("formsList")) %>
<h4>MODE</h4>
<%= show(request.getAttribute("MODE")) %>
</body>
</html>
