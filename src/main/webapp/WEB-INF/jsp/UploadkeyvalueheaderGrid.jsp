<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Uploadkeyvalueheader Grid: what ReferenceValidationAction.java puts in the request for the view "UploadkeyvalueheaderGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Uploadkeyvalueheader Grid</title></head>
<body>
<h3>Uploadkeyvalueheader Grid</h3>
</body>
</html>
