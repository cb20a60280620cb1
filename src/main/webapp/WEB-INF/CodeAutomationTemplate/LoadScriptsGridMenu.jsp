<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Load Scripts Grid Menu: what CFXScriptAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Scripts Grid Menu</title></head>
<body>
<h3>Load Scripts Grid Menu</h3>
</body>
</html>
