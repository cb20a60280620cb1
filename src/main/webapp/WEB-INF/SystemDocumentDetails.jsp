<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- System Document Details: what SystemManagerDocuments.getSystemDocViewById puts in the request for the view "../SystemDocumentDetails". --%>
<!DOCTYPE html>
<html>
<head><title>System Document Details</title></head>
<body>
<h3>System Document Details</h3>
<h4>documentDetails</h4>
<%= show(request.getAttribute("documentDetails")) %>
<h4>systemDocId</h4>
<%= show(request.getAttribute("systemDocId")) %>
<h4>systemName</h4>
<%= show(request.getAttribute("systemName")) %>
</body>
</html>
