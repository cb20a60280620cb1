<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Edit Code: what CodesetManagerServlet.java puts in the request for the view "../EditCode". --%>
<!DOCTYPE html>
<html>
<head><title>Edit Code</title></head>
<body>
<h3>Edit Code</h3>
<h4>codeId</h4>
<%= show(request.getAttribute("codeId")) %>
<h4>codeName</h4>
<%= show(request.getAttribute("codeName")) %>
<h4>codeVo</h4>
<%= show(request.getAttribute("codeVo")) %>
<h4>codesetId</h4>
<%= show(request.getAttribute("codesetId")) %>
<h4>existedCodes</h4>
<%= show(request.getAttribute("existedCodes")) %>
<h4>selectedSystemEnv</h4>
<%= show(request.getAttribute("selectedSystemEnv")) %>
<h4>systemEnvironments</h4>
<%= show(request.getAttribute("systemEnvironments")) %>
</body>
</html>
