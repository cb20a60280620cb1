<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Archived Codeset Mappings: what CodesetManagerServlet.java puts in the request for the view "../loadArchivedCodesetMappings". --%>
<!DOCTYPE html>
<html>
<head><title>Load Archived Codeset Mappings</title></head>
<body>
<h3>Load Archived Codeset Mappings</h3>
<h4>archivedMaps</h4>
<%= show(request.getAttribute("archivedMaps")) %>
<h4>csmmapList</h4>
<%= show(request.getAttribute("csmmapList")) %>
</body>
</html>
