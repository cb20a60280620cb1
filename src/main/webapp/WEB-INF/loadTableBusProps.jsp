<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Table Bus Props: what MetaDataServlet.loadTableProperties puts in the request for the view "../loadTableBusProps". --%>
<!DOCTYPE html>
<html>
<head><title>Load Table Bus Props</title></head>
<body>
<h3>Load Table Bus Props</h3>
<h4>dbTypeName</h4>
<%= show(request.getAttribute("dbTypeName")) %>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>physicalTableKey</h4>
<%= show(request.getAttribute("physicalTableKey")) %>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
<h4>sceId</h4>
<%= show(request.getAttribute("sceId")) %>
<h4>sdiClassId</h4>
<%= show(request.getAttribute("sdiClassId")) %>
<h4>sdiClassKey</h4>
<%= show(request.getAttribute("sdiClassKey")) %>
<h4>tableBusProperties</h4>
<%= show(request.getAttribute("tableBusProperties")) %>
<h4>tableNameKey</h4>
<%= show(request.getAttribute("tableNameKey")) %>
<h4>tableTechProperties</h4>
<%= show(request.getAttribute("tableTechProperties")) %>
<h4>xpathKey</h4>
<%= show(request.getAttribute("xpathKey")) %>
</body>
</html>
