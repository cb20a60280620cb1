<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- New System Environment Toolbar XML: what SystemManager.loadNewSystemEnvToolbarXML puts in the request for the view "../systemmanager/newSystemEnvironmentToolbarXML". --%>
<!DOCTYPE html>
<html>
<head><title>New System Environment Toolbar XML</title></head>
<body>
<h3>New System Environment Toolbar XML</h3>
</body>
</html>
