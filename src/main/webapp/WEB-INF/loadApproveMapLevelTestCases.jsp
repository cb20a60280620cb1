<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- The approved test cases of a mapping (APPROVEMAPTESTCASESLIST). --%>
<!DOCTYPE html>
<html>
<head><title>Approved mapping test cases</title></head>
<body>
<h3>Approved mapping test cases</h3>
<h4>APPROVEMAPTESTCASESLIST</h4>
<%= show(request.getAttribute("APPROVEMAPTESTCASESLIST")) %>
</body>
</html>
