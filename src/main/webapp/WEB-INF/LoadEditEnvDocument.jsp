<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Edit Env Document: what ObjectDocumentAction.getEnvDocById puts in the request for the view "../LoadEditEnvDocument". --%>
<!DOCTYPE html>
<html>
<head><title>Load Edit Env Document</title></head>
<body>
<h3>Load Edit Env Document</h3>
<h4>objectVo</h4>
<%= show(request.getAttribute("objectVo")) %>
</body>
</html>
