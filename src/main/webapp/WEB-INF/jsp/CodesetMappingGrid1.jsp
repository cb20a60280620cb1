<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Codeset Mapping Grid1: what MetaDataServlet.getCodesetMapGrid puts in the request for the view "/CodesetMappingGrid1". --%>
<!DOCTYPE html>
<html>
<head><title>Codeset Mapping Grid1</title></head>
<body>
<h3>Codeset Mapping Grid1</h3>
<h4>mapid</h4>
<%= show(request.getAttribute("mapid")) %>
<h4>viewMapsFlag</h4>
<%= show(request.getAttribute("viewMapsFlag")) %>
</body>
</html>
