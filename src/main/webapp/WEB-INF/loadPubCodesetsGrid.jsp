<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Pub Codesets Grid: what CSMEnvironmentAction.java puts in the request for the view "../loadPubCodesetsGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Load Pub Codesets Grid</title></head>
<body>
<h3>Load Pub Codesets Grid</h3>
<h4>pubCodesetsList</h4>
<%= show(request.getAttribute("pubCodesetsList")) %>
</body>
</html>
