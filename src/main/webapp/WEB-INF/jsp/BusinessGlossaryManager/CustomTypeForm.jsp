<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Custom Type Form: what CustomTypeAction.java puts in the request for the view "/BusinessGlossaryManager/CustomTypeForm". --%>
<!DOCTYPE html>
<html>
<head><title>Custom Type Form</title></head>
<body>
<h3>Custom Type Form</h3>
<h4>certificationConfig</h4>
<%= show(request.getAttribute("certificationConfig")) %>
<h4>certificationEnabled</h4>
<%= show(request.getAttribute("certificationEnabled")) %>
<h4>customType</h4>
<%= show(request.getAttribute("customType")) %>
<h4>defaultImage</h4>
<%= show(request.getAttribute("defaultImage")) %>
<h4>dvsEnabled</h4>
<%= show(request.getAttribute("dvsEnabled")) %>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>isDefaultNode</h4>
<%= show(request.getAttribute("isDefaultNode")) %>
<h4>scoreConfig</h4>
<%= show(request.getAttribute("scoreConfig")) %>
<h4>selectedNodeId</h4>
<%= show(request.getAttribute("selectedNodeId")) %>
</body>
</html>
