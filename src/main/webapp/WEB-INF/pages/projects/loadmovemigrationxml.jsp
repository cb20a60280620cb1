<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Loadmovemigrationxml: what ProjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Loadmovemigrationxml</title></head>
<body>
<h3>Loadmovemigrationxml</h3>
<h4>migObjId</h4>
<%= show(request.getAttribute("migObjId")) %>
<h4>responseMsg</h4>
<%= show(request.getAttribute("responseMsg")) %>
</body>
</html>
