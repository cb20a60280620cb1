<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- RQMTemplate: what RQMTemplateAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>RQMTemplate</title></head>
<body>
<h3>RQMTemplate</h3>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>allTemplateNames</h4>
<%= show(request.getAttribute("allTemplateNames")) %>
<h4>rqmTemplateForm</h4>
<%= show(request.getAttribute("rqmTemplateForm")) %>
</body>
</html>
