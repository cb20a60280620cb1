<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Validation Rule Form: what ReferenceValidationAction.java puts in the request for the view "../referencedatamanager/LoadValidationRuleForm". --%>
<!DOCTYPE html>
<html>
<head><title>Load Validation Rule Form</title></head>
<body>
<h3>Load Validation Rule Form</h3>
<h4>refValidation</h4>
<%= show(request.getAttribute("refValidation")) %>
</body>
</html>
