<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- System Manager: what ModulesController.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>System Manager</title></head>
<body>
<h3>System Manager</h3>
<h4>systemCodeGenTemphMap</h4>
<%= show(request.getAttribute("systemCodeGenTemphMap")) %>
<h4>operation</h4>
<%= show(request.getAttribute("operation")) %>
<h4>objectId</h4>
<%= show(request.getAttribute("objectId")) %>
<h4>objectTypeId</h4>
<%= show(request.getAttribute("objectTypeId")) %>
<h4>mdObjId</h4>
<%= show(request.getAttribute("mdObjId")) %>
<h4>mdObjTypeId</h4>
<%= show(request.getAttribute("mdObjTypeId")) %>
<h4>shareNodeId</h4>
<%= show(request.getAttribute("shareNodeId")) %>
</body>
</html>
