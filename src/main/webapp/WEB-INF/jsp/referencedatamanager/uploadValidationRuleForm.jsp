<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Upload Validation Rule Form: what ReferenceValidationAction.java puts in the request for the view "/referencedatamanager/uploadValidationRuleForm". --%>
<!DOCTYPE html>
<html>
<head><title>Upload Validation Rule Form</title></head>
<body>
<h3>Upload Validation Rule Form</h3>
</body>
</html>
