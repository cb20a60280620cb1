<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Business Assets List: what CustomTypeAction.java puts in the request for the view "/BusinessGlossaryManager/BusinessAssetsList". --%>
<!DOCTYPE html>
<html>
<head><title>Business Assets List</title></head>
<body>
<h3>Business Assets List</h3>
<h4>customNodes</h4>
<%= show(request.getAttribute("customNodes")) %>
<h4>enableStewardShip</h4>
<%= show(request.getAttribute("enableStewardShip")) %>
</body>
</html>
