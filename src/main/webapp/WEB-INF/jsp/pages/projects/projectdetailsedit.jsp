<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Projectdetailsedit: what ProjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Projectdetailsedit</title></head>
<body>
<h3>Projectdetailsedit</h3>
<h4>projectId</h4>
<%= show(request.getAttribute("projectId")) %>
</body>
</html>
