<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Codeset Map Metadata Tree: what CodesetManagerServlet.java puts in the request for the view "../CodesetMapMetadataTree". --%>
<!DOCTYPE html>
<html>
<head><title>Codeset Map Metadata Tree</title></head>
<body>
<h3>Codeset Map Metadata Tree</h3>
<h4>categorysList</h4>
<%= show(request.getAttribute("categorysList")) %>
<h4>codesList</h4>
<%= show(request.getAttribute("codesList")) %>
<h4>codesetsList</h4>
<%= show(request.getAttribute("codesetsList")) %>
<h4>csmMetaTreeList</h4>
<%= show(request.getAttribute("csmMetaTreeList")) %>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
</body>
</html>
