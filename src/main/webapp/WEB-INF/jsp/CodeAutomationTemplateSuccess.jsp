<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Code Automation Template Success: what CATAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Code Automation Template Success</title></head>
<body>
<h3>Code Automation Template Success</h3>
<h4>List</h4>
<%= show(request.getAttribute("List")) %>
<h4>catId</h4>
<%= show(request.getAttribute("catId")) %>
<h4>catRunas</h4>
<%= show(request.getAttribute("catRunas")) %>
<h4>gridObj</h4>
<%= show(request.getAttribute("gridObj")) %>
<h4>importType</h4>
<%= show(request.getAttribute("importType")) %>
<h4>message</h4>
<%= show(request.getAttribute("message")) %>
<h4>option</h4>
<%= show(request.getAttribute("option")) %>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
<h4>saveFilePath</h4>
<%= show(request.getAttribute("saveFilePath")) %>
<h4>successFlag</h4>
<%= show(request.getAttribute("successFlag")) %>
</body>
</html>
