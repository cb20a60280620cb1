<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Code Mapping Grid Info: what MigrationObjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Code Mapping Grid Info</title></head>
<body>
<h3>Code Mapping Grid Info</h3>
<h4>mapinfoList</h4>
<%= show(request.getAttribute("mapinfoList")) %>
</body>
</html>
