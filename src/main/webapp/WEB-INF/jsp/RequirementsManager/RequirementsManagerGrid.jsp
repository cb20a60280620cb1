<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Requirements Manager Grid: what RequirementsManagerAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Requirements Manager Grid</title></head>
<body>
<h3>Requirements Manager Grid</h3>
<h4>projectsList</h4>
<%= show(request.getAttribute("projectsList")) %>
</body>
</html>
