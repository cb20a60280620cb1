<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Systemmanagersuccesspage: what SystemManagerDocuments.editSystemDocumentById, SystemManagerDocuments.saveSystemDocuments put in the request for the view "/systemmanagersuccesspage". --%>
<!DOCTYPE html>
<html>
<head><title>Systemmanagersuccesspage</title></head>
<body>
<h3>Systemmanagersuccesspage</h3>
<h4>List</h4>
<%= show(request.getAttribute("List")) %>
<h4>flag</h4>
<%= show(request.getAttribute("flag")) %>
<h4>option</h4>
<%= show(request.getAttribute("option")) %>
<h4>responseId</h4>
<%= show(request.getAttribute("responseId")) %>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
</body>
</html>
