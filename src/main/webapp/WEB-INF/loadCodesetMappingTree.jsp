<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Codeset Mapping Tree: what CodeMappingsAction.java puts in the request for the view "../loadCodesetMappingTree". --%>
<!DOCTYPE html>
<html>
<head><title>Load Codeset Mapping Tree</title></head>
<body>
<h3>Load Codeset Mapping Tree</h3>
<h4>allCodeMaps</h4>
<%= show(request.getAttribute("allCodeMaps")) %>
<h4>codeMapsList</h4>
<%= show(request.getAttribute("codeMapsList")) %>
<h4>codemapCategoryList</h4>
<%= show(request.getAttribute("codemapCategoryList")) %>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>orphanArchiveMapList</h4>
<%= show(request.getAttribute("orphanArchiveMapList")) %>
</body>
</html>
