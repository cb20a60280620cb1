<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Get Busniesrule: what SystemManagerEnvironments.getBusniesrulegrid, SystemManagerEnvironments.getTableBusniesrulegrid put in the request for the view "getBusniesrule". --%>
<!DOCTYPE html>
<html>
<head><title>Get Busniesrule</title></head>
<body>
<h3>Get Busniesrule</h3>
<h4>getBusniesrule</h4>
<%= show(request.getAttribute("getBusniesrule")) %>
</body>
</html>
