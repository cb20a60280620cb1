<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Email Templates Grid: what RQMEmailTemplateAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Email Templates Grid</title></head>
<body>
<h3>Load Email Templates Grid</h3>
<h4>emailTemplateDetails</h4>
<%= show(request.getAttribute("emailTemplateDetails")) %>
</body>
</html>
