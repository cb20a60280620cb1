<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Load Cat Type Grid: what CATDialogAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Cat Type Grid</title></head>
<body>
<h3>Load Cat Type Grid</h3>
<h4>catDialogList</h4>
<%= show(request.getAttribute("catDialogList")) %>
</body>
</html>
