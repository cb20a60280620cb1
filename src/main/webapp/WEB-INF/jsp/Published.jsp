<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Published: what WorkFlowManagerAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Published</title></head>
<body>
<h3>Published</h3>
</body>
</html>
