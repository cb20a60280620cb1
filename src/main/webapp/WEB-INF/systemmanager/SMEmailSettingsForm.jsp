<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- SMEmail Settings Form: what SystemManagerSettingsAction.loadSDIEMailForm puts in the request for the view "../systemmanager/SMEmailSettingsForm". --%>
<!DOCTYPE html>
<html>
<head><title>SMEmail Settings Form</title></head>
<body>
<h3>SMEmail Settings Form</h3>
<h4>FormFieldData</h4>
<%= show(request.getAttribute("FormFieldData")) %>
<h4>mode</h4>
<%= show(request.getAttribute("mode")) %>
</body>
</html>
