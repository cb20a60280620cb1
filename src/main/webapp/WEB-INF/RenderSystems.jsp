<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Render Systems: what CodesetManagerServlet.java puts in the request for the view "../RenderSystems". --%>
<!DOCTYPE html>
<html>
<head><title>Render Systems</title></head>
<body>
<h3>Render Systems</h3>
<h4>systemsEnvs</h4>
<%= show(request.getAttribute("systemsEnvs")) %>
</body>
</html>
