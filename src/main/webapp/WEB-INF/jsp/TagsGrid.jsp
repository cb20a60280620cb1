<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Tags Grid: what TagsAction.java puts in the request for the view "/TagsGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Tags Grid</title></head>
<body>
<h3>Tags Grid</h3>
<h4>pos</h4>
<%= show(request.getAttribute("pos")) %>
<h4>tagsList</h4>
<%= show(request.getAttribute("tagsList")) %>
<h4>totalCount</h4>
<%= show(request.getAttribute("totalCount")) %>
</body>
</html>
