<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Copy Specifications Grid: what SpecificationMultiCopyAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Copy Specifications Grid</title></head>
<body>
<h3>Load Copy Specifications Grid</h3>
<h4>moveSpecificationsVoList</h4>
<%= show(request.getAttribute("moveSpecificationsVoList")) %>
<h4>projectSpecsList</h4>
<%= show(request.getAttribute("projectSpecsList")) %>
<h4>actionType</h4>
<%= show(request.getAttribute("actionType")) %>
</body>
</html>
