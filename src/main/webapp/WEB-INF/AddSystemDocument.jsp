<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Add System Document: what SystemManagerDocuments.addNewSystemDocument puts in the request for the view "../AddSystemDocument". --%>
<!DOCTYPE html>
<html>
<head><title>Add System Document</title></head>
<body>
<h3>Add System Document</h3>
<h4>systemName</h4>
<%= show(request.getAttribute("systemName")) %>
</body>
</html>
