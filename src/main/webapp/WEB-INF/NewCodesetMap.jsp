<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- New Codeset Map: what CodesetManagerServlet.java puts in the request for the view "../NewCodesetMap". --%>
<!DOCTYPE html>
<html>
<head><title>New Codeset Map</title></head>
<body>
<h3>New Codeset Map</h3>
<h4>codesetList</h4>
<%= show(request.getAttribute("codesetList")) %>
<h4>systemsEnvs</h4>
<%= show(request.getAttribute("systemsEnvs")) %>
</body>
</html>
