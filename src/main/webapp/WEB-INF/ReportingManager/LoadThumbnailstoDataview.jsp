<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Load Thumbnailsto Dataview: what REPMReportAction.java puts in the request for the view "../ReportingManager/LoadThumbnailstoDataview". --%>
<!DOCTYPE html>
<html>
<head><title>Load Thumbnailsto Dataview</title></head>
<body>
<h3>Load Thumbnailsto Dataview</h3>
<h4>thumbnaillist</h4>
<%= show(request.getAttribute("thumbnaillist")) %>
</body>
</html>
