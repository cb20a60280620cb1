<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Send RQMMail: what RQMEmailTemplateAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Send RQMMail</title></head>
<body>
<h3>Send RQMMail</h3>
<h4>emailDetails</h4>
<%= show(request.getAttribute("emailDetails")) %>
<h4>allEmailTemplateNames</h4>
<%= show(request.getAttribute("allEmailTemplateNames")) %>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>categorySelectionFlag</h4>
<%= show(request.getAttribute("categorySelectionFlag")) %>
<h4>emailForm</h4>
<%= show(request.getAttribute("emailForm")) %>
<h4>hmTriggerOn</h4>
<%= show(request.getAttribute("hmTriggerOn")) %>
</body>
</html>
