<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Publish Codeset Form: what CodesetManagerServlet.java puts in the request for the view "../PublishCodesetForm". --%>
<!DOCTYPE html>
<html>
<head><title>Publish Codeset Form</title></head>
<body>
<h3>Publish Codeset Form</h3>
<h4>codesetVo</h4>
<%= show(request.getAttribute("codesetVo")) %>
<h4>envList</h4>
<%= show(request.getAttribute("envList")) %>
</body>
</html>
