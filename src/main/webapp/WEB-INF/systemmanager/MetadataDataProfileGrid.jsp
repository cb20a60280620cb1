<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Metadata Data Profile Grid: what SystemManagerEnvironments.loadColumnDataProfile, SystemManagerEnvironments.loadColumnDataProfiles put in the request for the view "../systemmanager/MetadataDataProfileGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Metadata Data Profile Grid</title></head>
<body>
<h3>Metadata Data Profile Grid</h3>
<h4>dataProfileResponse</h4>
<%= show(request.getAttribute("dataProfileResponse")) %>
<h4>objectTypeId</h4>
<%= show(request.getAttribute("objectTypeId")) %>
<h4>pageCount</h4>
<%= show(request.getAttribute("pageCount")) %>
<h4>posStart</h4>
<%= show(request.getAttribute("posStart")) %>
<h4>totalCount</h4>
<%= show(request.getAttribute("totalCount")) %>
</body>
</html>
