<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Table Users: what ReferenceDatasetAction.java puts in the request for the view "../referencedatamanager/TableUsers". --%>
<!DOCTYPE html>
<html>
<head><title>Table Users</title></head>
<body>
<h3>Table Users</h3>
<h4>ReferenceDatasetForm</h4>
<%= show(request.getAttribute("ReferenceDatasetForm")) %>
</body>
</html>
