<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Cat Tab Form: what CATAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Cat Tab Form</title></head>
<body>
<h3>Cat Tab Form</h3>
<h4>catTabObj</h4>
<%= show(request.getAttribute("catTabObj")) %>
<h4>formType</h4>
<%= show(request.getAttribute("formType")) %>
</body>
</html>
