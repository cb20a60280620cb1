<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Code Set Grid: what CodesetManagerServlet.java puts in the request for the view "codeSetGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Code Set Grid</title></head>
<body>
<h3>Code Set Grid</h3>
<h4>codeSetVoGridList</h4>
<%= show(request.getAttribute("codeSetVoGridList")) %>
</body>
</html>
