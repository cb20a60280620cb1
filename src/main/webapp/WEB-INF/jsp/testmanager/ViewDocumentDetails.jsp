<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A document of a test case (testCaseForm). --%>
<!DOCTYPE html>
<html>
<head><title>Test case document</title></head>
<body>
<h3>Test case document</h3>
<h4>testCaseForm</h4>
<%= show(request.getAttribute("testCaseForm")) %>
</body>
</html>
