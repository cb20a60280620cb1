<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Specifications Copy Staus Grid: what SpecificationMultiCopyAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Specifications Copy Staus Grid</title></head>
<body>
<h3>Load Specifications Copy Staus Grid</h3>
<h4>specCopyStatusList</h4>
<%= show(request.getAttribute("specCopyStatusList")) %>
</body>
</html>
