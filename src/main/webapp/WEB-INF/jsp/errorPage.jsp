<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Error Page: what CodeMappingsAction.java puts in the request for the view "errorPage". --%>
<!DOCTYPE html>
<html>
<head><title>Error Page</title></head>
<body>
<h3>Error Page</h3>
<h4>List</h4>
<%= show(request.getAttribute("List")) %>
<h4>flag</h4>
<%= show(request.getAttribute("flag")) %>
<h4>isLegacy</h4>
<%= show(request.getAttribute("isLegacy")) %>
<h4>option</h4>
<%= show(request.getAttribute("option")) %>
<h4>errorCodemappingExcelResult</h4>
<%= show(session.getAttribute("errorCodemappingExcelResult")) %>
</body>
</html>
