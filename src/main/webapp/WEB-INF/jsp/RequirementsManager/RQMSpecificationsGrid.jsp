<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- RQMSpecifications Grid: what RQMSpecificationAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>RQMSpecifications Grid</title></head>
<body>
<h3>RQMSpecifications Grid</h3>
<h4>rqmSpecificationsList</h4>
<%= show(request.getAttribute("rqmSpecificationsList")) %>
<h4>passiveSpecificationsList</h4>
<%= show(request.getAttribute("passiveSpecificationsList")) %>
<h4>colorsMap</h4>
<%= show(request.getAttribute("colorsMap")) %>
</body>
</html>
