<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Category Codemaps Grid: what CodeMappingsAction.java puts in the request for the view "../loadCategoryCodemapsGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Load Category Codemaps Grid</title></head>
<body>
<h3>Load Category Codemaps Grid</h3>
<h4>codeMapsArchivedList</h4>
<%= show(request.getAttribute("codeMapsArchivedList")) %>
<h4>codeMapsList</h4>
<%= show(request.getAttribute("codeMapsList")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
</body>
</html>
