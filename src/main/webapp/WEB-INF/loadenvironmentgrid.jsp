<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Loadenvironmentgrid: what CSMEnvironmentAction.java puts in the request for the view "../loadenvironmentgrid". --%>
<!DOCTYPE html>
<html>
<head><title>Loadenvironmentgrid</title></head>
<body>
<h3>Loadenvironmentgrid</h3>
<h4>environmentsList</h4>
<%= show(request.getAttribute("environmentsList")) %>
</body>
</html>
