<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Enable Header Validation Rules Grid: what ReferenceValidationAction.java puts in the request for the view "referencedatamanager/enableHeaderValidationRulesGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Enable Header Validation Rules Grid</title></head>
<body>
<h3>Enable Header Validation Rules Grid</h3>
<h4>List</h4>
<%= show(request.getAttribute("List")) %>
<h4>flag</h4>
<%= show(request.getAttribute("flag")) %>
<h4>option</h4>
<%= show(request.getAttribute("option")) %>
<h4>headerSize</h4>
<%= show(session.getAttribute("headerSize")) %>
<h4>validationsDataList</h4>
<%= show(session.getAttribute("validationsDataList")) %>
</body>
</html>
