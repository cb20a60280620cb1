<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Load CATOptions Grid: what CATAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load CATOptions Grid</title></head>
<body>
<h3>Load CATOptions Grid</h3>
</body>
</html>
