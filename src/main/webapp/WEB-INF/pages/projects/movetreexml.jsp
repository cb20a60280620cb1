<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Movetreexml: what ProjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Movetreexml</title></head>
<body>
<h3>Movetreexml</h3>
<h4>PROJECTLIST</h4>
<%= show(request.getAttribute("PROJECTLIST")) %>
</body>
</html>
