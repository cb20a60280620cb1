<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Enable Header Validations Grid: what ReferenceValidationAction.java puts in the request for the view "/referencedatamanager/loadEnableHeaderValidationsGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Load Enable Header Validations Grid</title></head>
<body>
<h3>Load Enable Header Validations Grid</h3>
</body>
</html>
