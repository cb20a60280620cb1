<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Projectreleasedetailsedit: what ReleaseAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Projectreleasedetailsedit</title></head>
<body>
<h3>Projectreleasedetailsedit</h3>
<h4>projectId</h4>
<%= show(request.getAttribute("projectId")) %>
<h4>releaseId</h4>
<%= show(request.getAttribute("releaseId")) %>
</body>
</html>
