<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Templatetype: what CATAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Templatetype</title></head>
<body>
<h3>Templatetype</h3>
<h4>catOptionVo</h4>
<%= show(request.getAttribute("catOptionVo")) %>
</body>
</html>
