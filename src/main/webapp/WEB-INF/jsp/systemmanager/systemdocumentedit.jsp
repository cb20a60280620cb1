<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Systemdocumentedit: what SystemManagerDocuments.editSystemDocEmpty puts in the request for the view "/systemmanager/systemdocumentedit". --%>
<!DOCTYPE html>
<html>
<head><title>Systemdocumentedit</title></head>
<body>
<h3>Systemdocumentedit</h3>
</body>
</html>
