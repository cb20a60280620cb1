<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- associatedbusinesstermsgrid: what BusinessTermsAction.java puts in the request for the view "associatedbusinesstermsgrid". --%>
<!DOCTYPE html>
<html>
<head><title>associatedbusinesstermsgrid</title></head>
<body>
<h3>associatedbusinesstermsgrid</h3>
<h4>assoBusinessTermList</h4>
<%= show(request.getAttribute("assoBusinessTermList")) %>
<h4>gridFlag</h4>
<%= show(request.getAttribute("gridFlag")) %>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
<h4>sourceobjName</h4>
<%= show(request.getAttribute("sourceobjName")) %>
</body>
</html>
