<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Typegrid: what CATAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Typegrid</title></head>
<body>
<h3>Typegrid</h3>
<h4>catTypeList</h4>
<%= show(request.getAttribute("catTypeList")) %>
</body>
</html>
