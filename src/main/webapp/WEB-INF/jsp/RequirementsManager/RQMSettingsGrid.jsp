<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- RQMSettings Grid: what RQMTemplateAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>RQMSettings Grid</title></head>
<body>
<h3>RQMSettings Grid</h3>
<h4>rqmTemplatesList</h4>
<%= show(request.getAttribute("rqmTemplatesList")) %>
</body>
</html>
