<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Add New Code: what CodesetManagerServlet.java puts in the request for the view "../AddNewCode". --%>
<!DOCTYPE html>
<html>
<head><title>Add New Code</title></head>
<body>
<h3>Add New Code</h3>
<h4>systemEnvironments</h4>
<%= show(request.getAttribute("systemEnvironments")) %>
</body>
</html>
