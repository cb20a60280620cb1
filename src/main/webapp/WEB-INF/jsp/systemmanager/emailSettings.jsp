<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Email Settings: what SystemManagerSettingsAction.loadDataProfileEmailSettingsForm puts in the request for the view "/systemmanager/emailSettings". --%>
<!DOCTYPE html>
<html>
<head><title>Email Settings</title></head>
<body>
<h3>Email Settings</h3>
<h4>FormFieldData</h4>
<%= show(request.getAttribute("FormFieldData")) %>
<h4>mode</h4>
<%= show(request.getAttribute("mode")) %>
</body>
</html>
