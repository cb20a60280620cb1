<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Published Tables Grid: what ReferenceDatasetAction.java puts in the request for the view "../referencedatamanager/PublishedTablesGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Published Tables Grid</title></head>
<body>
<h3>Published Tables Grid</h3>
<h4>publishedTables</h4>
<%= show(request.getAttribute("publishedTables")) %>
</body>
</html>
