<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Loadmasterbagtree: what MasterBagAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Loadmasterbagtree</title></head>
<body>
<h3>Loadmasterbagtree</h3>
<h4>mdTreeList</h4>
<%= show(request.getAttribute("mdTreeList")) %>
</body>
</html>
