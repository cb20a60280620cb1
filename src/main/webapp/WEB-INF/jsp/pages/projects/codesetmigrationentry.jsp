<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Codesetmigrationentry: what ReleaseAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Codesetmigrationentry</title></head>
<body>
<h3>Codesetmigrationentry</h3>
<h4>categoryVoList</h4>
<%= show(request.getAttribute("categoryVoList")) %>
<h4>loadflag</h4>
<%= show(request.getAttribute("loadflag")) %>
</body>
</html>
