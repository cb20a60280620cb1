<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Column Valid Values: what SystemManager.loadColumnValidValues puts in the request for the view "../systemmanager/loadColumnValidValues". --%>
<!DOCTYPE html>
<html>
<head><title>Load Column Valid Values</title></head>
<body>
<h3>Load Column Valid Values</h3>
<h4>CODEVO_LIST</h4>
<%= show(request.getAttribute("CODEVO_LIST")) %>
<h4>OBJECT_TYPE</h4>
<%= show(request.getAttribute("OBJECT_TYPE")) %>
</body>
</html>
