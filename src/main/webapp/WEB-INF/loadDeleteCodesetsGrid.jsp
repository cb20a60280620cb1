<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Delete Codesets Grid: what CodeAction.java puts in the request for the view "../loadDeleteCodesetsGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Load Delete Codesets Grid</title></head>
<body>
<h3>Load Delete Codesets Grid</h3>
<h4>codesetsList</h4>
<%= show(request.getAttribute("codesetsList")) %>
</body>
</html>
