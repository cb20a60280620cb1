<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Formslistinggrid: what MigrationDocumentAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Formslistinggrid</title></head>
<body>
<h3>Formslistinggrid</h3>
<h4>DOCUMENTLIST</h4>
<%= show(request.getAttribute("DOCUMENTLIST")) %>
<h4>PREVPAGE</h4>
<%= show(request.getAttribute("PREVPAGE")) %>
<h4>NEXTPAGE</h4>
<%= show(request.getAttribute("NEXTPAGE")) %>
<h4>PAGE</h4>
<%= show(request.getAttribute("PAGE")) %>
</body>
</html>
