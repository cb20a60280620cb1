<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- A validation step (testCasesVo). --%>
<!DOCTYPE html>
<html>
<head><title>Validation step</title></head>
<body>
<h3>Validation step</h3>
<h4>testCasesVo</h4>
<%= show(request.getAttribute("testCasesVo")) %>
<h4>validationtTypeIds</h4>
<%= show(request.getAttribute("validationtTypeIds")) %>
</body>
</html>
