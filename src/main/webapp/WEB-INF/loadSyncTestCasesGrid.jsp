<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- The test cases of a mapping (MAPTESTCASESLIST). --%>
<!DOCTYPE html>
<html>
<head><title>Mapping test cases to synchronise</title></head>
<body>
<h3>Mapping test cases to synchronise</h3>
<h4>MAPTESTCASESLIST</h4>
<%= show(request.getAttribute("MAPTESTCASESLIST")) %>
</body>
</html>
