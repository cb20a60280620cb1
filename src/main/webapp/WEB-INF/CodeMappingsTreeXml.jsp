<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Code Mappings Tree Xml: what MetaDataServlet.loadCodemappingstree puts in the request for the view "../CodeMappingsTreeXml". --%>
<!DOCTYPE html>
<html>
<head><title>Code Mappings Tree Xml</title></head>
<body>
<h3>Code Mappings Tree Xml</h3>
<h4>catgeoryDetails</h4>
<%= show(request.getAttribute("catgeoryDetails")) %>
<h4>catgeoryNames</h4>
<%= show(request.getAttribute("catgeoryNames")) %>
</body>
</html>
