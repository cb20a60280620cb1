<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load ADSForms: what ADSFormsAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load ADSForms</title></head>
<body>
<h3>Load ADSForms</h3>
<h4>adsFormsList</h4>
<%= show(request.getAttribute("adsFormsList")) %>
</body>
</html>
