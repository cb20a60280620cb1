<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- The test cases of a mapping with those of its project and tables (testcasesList). --%>
<!DOCTYPE html>
<html>
<head><title>Mapping test cases</title></head>
<body>
<h3>Mapping test cases</h3>
<h4>testcasesList</h4>
<%= show(request.getAttribute("testcasesList")) %>
</body>
</html>
