<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Code Mapping Tree Context Menu: what CodeMappingsAction.java puts in the request for the view "../CodeMappingTreeContextMenu". --%>
<!DOCTYPE html>
<html>
<head><title>Code Mapping Tree Context Menu</title></head>
<body>
<h3>Code Mapping Tree Context Menu</h3>
</body>
</html>
