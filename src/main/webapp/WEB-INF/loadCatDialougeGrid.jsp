<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Load Cat Dialouge Grid: what CATDialogAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Cat Dialouge Grid</title></head>
<body>
<h3>Load Cat Dialouge Grid</h3>
<h4>catDialogList</h4>
<%= show(request.getAttribute("catDialogList")) %>
<h4>catScriptsList</h4>
<%= show(request.getAttribute("catScriptsList")) %>
<h4>type</h4>
<%= show(request.getAttribute("type")) %>
</body>
</html>
