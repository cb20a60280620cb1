<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Code Map Extended Grid: what CodesetManagerServlet.java puts in the request for the view "codeMapExtendedGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Code Map Extended Grid</title></head>
<body>
<h3>Code Map Extended Grid</h3>
<h4>codeMapExtendedGrid</h4>
<%= show(request.getAttribute("codeMapExtendedGrid")) %>
<h4>codesetMappingSpecs</h4>
<%= show(request.getAttribute("codesetMappingSpecs")) %>
<h4>editFlag</h4>
<%= show(request.getAttribute("editFlag")) %>
<h4>logicalDelete</h4>
<%= show(request.getAttribute("logicalDelete")) %>
<h4>targetCodesMap</h4>
<%= show(request.getAttribute("targetCodesMap")) %>
</body>
</html>
