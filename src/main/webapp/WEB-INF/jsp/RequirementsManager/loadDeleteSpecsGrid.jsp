<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Delete Specs Grid: what SpecificationMultiCopyAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Delete Specs Grid</title></head>
<body>
<h3>Load Delete Specs Grid</h3>
<h4>moveSpecificationsVoList</h4>
<%= show(request.getAttribute("moveSpecificationsVoList")) %>
<h4>actionType</h4>
<%= show(request.getAttribute("actionType")) %>
</body>
</html>
