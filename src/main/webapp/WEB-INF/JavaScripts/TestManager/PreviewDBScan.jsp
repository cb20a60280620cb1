<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- The rows of a test SQL run on an environment (session DB_SCAN_OUTPUT). --%>
<!DOCTYPE html>
<html>
<head><title>Query result</title></head>
<body>
<h3>Query result</h3>
<h4>DB_SCAN_OUTPUT</h4>
<%= show(session.getAttribute("DB_SCAN_OUTPUT")) %>
</body>
</html>
