<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Published Table Tree: what PublishEnvironmentAction.java, ReferenceDatasetAction.java put in the request for the view "../referencedatamanager/PublishedTableTree". --%>
<!DOCTYPE html>
<html>
<head><title>Published Table Tree</title></head>
<body>
<h3>Published Table Tree</h3>
<h4>environmentsList</h4>
<%= show(request.getAttribute("environmentsList")) %>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>publishedTablesList</h4>
<%= show(request.getAttribute("publishedTablesList")) %>
</body>
</html>
