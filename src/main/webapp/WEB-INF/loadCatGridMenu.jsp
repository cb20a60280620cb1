<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Load Cat Grid Menu: what CATAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Cat Grid Menu</title></head>
<body>
<h3>Load Cat Grid Menu</h3>
</body>
</html>
