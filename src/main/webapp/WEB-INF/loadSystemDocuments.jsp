<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load System Documents: what SystemManagerDocuments.loadSystemDocuments puts in the request for the view "../loadSystemDocuments". --%>
<!DOCTYPE html>
<html>
<head><title>Load System Documents</title></head>
<body>
<h3>Load System Documents</h3>
<h4>systemDocuments</h4>
<%= show(request.getAttribute("systemDocuments")) %>
</body>
</html>
