<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Loadmasterbaggrid: what MasterBagAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Loadmasterbaggrid</title></head>
<body>
<h3>Loadmasterbaggrid</h3>
<h4>mdTreeGridList</h4>
<%= show(request.getAttribute("mdTreeGridList")) %>
</body>
</html>
