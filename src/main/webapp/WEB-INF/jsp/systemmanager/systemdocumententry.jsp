<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Systemdocumententry: what SystemManagerDocuments.newSystemDocEmpty puts in the request for the view "/systemmanager/systemdocumententry". --%>
<!DOCTYPE html>
<html>
<head><title>Systemdocumententry</title></head>
<body>
<h3>Systemdocumententry</h3>
</body>
</html>
