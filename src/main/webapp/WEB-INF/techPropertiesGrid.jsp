<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Tech Properties Grid: what MetaDataServlet.loadColumnProperties puts in the request for the view "../techPropertiesGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Tech Properties Grid</title></head>
<body>
<h3>Tech Properties Grid</h3>
<h4>busPropHm</h4>
<%= show(request.getAttribute("busPropHm")) %>
<h4>physicalColumnKey</h4>
<%= show(request.getAttribute("physicalColumnKey")) %>
<h4>propHm</h4>
<%= show(request.getAttribute("propHm")) %>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
<h4>sceId</h4>
<%= show(request.getAttribute("sceId")) %>
<h4>sdiClassId</h4>
<%= show(request.getAttribute("sdiClassId")) %>
<h4>sdiClassKey</h4>
<%= show(request.getAttribute("sdiClassKey")) %>
</body>
</html>
