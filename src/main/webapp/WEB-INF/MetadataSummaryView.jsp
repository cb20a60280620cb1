<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Metadata Summary View: what SystemManager.getMetadataSummary puts in the request for the view "../MetadataSummaryView". --%>
<!DOCTYPE html>
<html>
<head><title>Metadata Summary View</title></head>
<body>
<h3>Metadata Summary View</h3>
<h4>systemdetailslist</h4>
<%= show(request.getAttribute("systemdetailslist")) %>
</body>
</html>
