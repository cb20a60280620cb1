<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Reference Assign Users: what ReferenceDatasetAction.java puts in the request for the view "../referencedatamanager/ReferenceAssignUsers". --%>
<!DOCTYPE html>
<html>
<head><title>Reference Assign Users</title></head>
<body>
<h3>Reference Assign Users</h3>
<h4>ReferenceDatasetForm</h4>
<%= show(request.getAttribute("ReferenceDatasetForm")) %>
</body>
</html>
