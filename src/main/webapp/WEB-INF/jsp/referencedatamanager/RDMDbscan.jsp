<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- RDMDbscan: what ReferenceDatasetAction.java puts in the request for the view "referencedatamanager/RDMDbscan". --%>
<!DOCTYPE html>
<html>
<head><title>RDMDbscan</title></head>
<body>
<h3>RDMDbscan</h3>
<h4>ReferenceDatasetForm</h4>
<%= show(request.getAttribute("ReferenceDatasetForm")) %>
</body>
</html>
