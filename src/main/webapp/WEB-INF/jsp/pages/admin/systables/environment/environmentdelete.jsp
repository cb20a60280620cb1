<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Environmentdelete: what EnvironmentAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Environmentdelete</title></head>
<body>
<h3>Environmentdelete</h3>
<h4>environmentId</h4>
<%= show(request.getAttribute("environmentId")) %>
</body>
</html>
