<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Publish Table: what ReferenceDatasetAction.java puts in the request for the view "../referencedatamanager/PublishTable". --%>
<!DOCTYPE html>
<html>
<head><title>Publish Table</title></head>
<body>
<h3>Publish Table</h3>
<h4>ReferenceDatasetForm</h4>
<%= show(request.getAttribute("ReferenceDatasetForm")) %>
<h4>environmentsList</h4>
<%= show(request.getAttribute("environmentsList")) %>
</body>
</html>
