<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- Documents of a project (projectDocuments). --%>
<!DOCTYPE html>
<html>
<head><title>Project documents</title></head>
<body>
<h3>Project documents</h3>
<h4>projectDocuments</h4>
<%= show(request.getAttribute("projectDocuments")) %>
</body>
</html>
