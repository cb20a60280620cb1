<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Pub Codemaps Grid: what CSMEnvironmentAction.java puts in the request for the view "../loadPubCodemapsGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Load Pub Codemaps Grid</title></head>
<body>
<h3>Load Pub Codemaps Grid</h3>
<h4>pubCodemapsList</h4>
<%= show(request.getAttribute("pubCodemapsList")) %>
</body>
</html>
