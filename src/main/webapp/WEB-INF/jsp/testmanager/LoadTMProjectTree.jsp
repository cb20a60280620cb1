<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- The projects and environments with test cases, or the test cases of one of them (loadFlag). --%>
<!DOCTYPE html>
<html>
<head><title>Test manager</title></head>
<body>
<h3>Test manager</h3>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>objectId</h4>
<%= show(request.getAttribute("objectId")) %>
<h4>objectType</h4>
<%= show(request.getAttribute("objectType")) %>
<h4>nodeId</h4>
<%= show(request.getAttribute("nodeId")) %>
<h4>projectsList</h4>
<%= show(request.getAttribute("projectsList")) %>
<h4>projectTestCasesList</h4>
<%= show(request.getAttribute("projectTestCasesList")) %>
<h4>userTestCasesList</h4>
<%= show(request.getAttribute("userTestCasesList")) %>
</body>
</html>
