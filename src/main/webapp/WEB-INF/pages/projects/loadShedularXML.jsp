<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Shedular XML: what ReleaseAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Shedular XML</title></head>
<body>
<h3>Load Shedular XML</h3>
<h4>PROJECT_RELEASE_LIST</h4>
<%= show(request.getAttribute("PROJECT_RELEASE_LIST")) %>
</body>
</html>
