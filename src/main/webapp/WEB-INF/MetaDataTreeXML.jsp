<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Meta Data Tree XML: what MetaDataServlet.getAllValues puts in the request for the view "../MetaDataTreeXML". --%>
<!DOCTYPE html>
<html>
<head><title>Meta Data Tree XML</title></head>
<body>
<h3>Meta Data Tree XML</h3>
<h4>systems</h4>
<%= show(request.getAttribute("systems")) %>
<h4>isComponentTree</h4>
<%= show(request.getAttribute("isComponentTree")) %>
</body>
</html>
