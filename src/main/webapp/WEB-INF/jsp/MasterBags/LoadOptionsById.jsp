<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Options By Id: what MasterBagAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Options By Id</title></head>
<body>
<h3>Load Options By Id</h3>
<h4>mode</h4>
<%= show(request.getAttribute("mode")) %>
<h4>catDialog</h4>
<%= show(request.getAttribute("catDialog")) %>
<h4>formProps</h4>
<%= show(request.getAttribute("formProps")) %>
<h4>objectId</h4>
<%= show(request.getAttribute("objectId")) %>
</body>
</html>
