<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Upload Meta Data: what MetaDataServlet.uploadSysMD puts in the request for the view "UploadMetaData". --%>
<!DOCTYPE html>
<html>
<head><title>Upload Meta Data</title></head>
<body>
<h3>Upload Meta Data</h3>
<h4>dbType</h4>
<%= show(request.getAttribute("dbType")) %>
<h4>fromMetadata</h4>
<%= show(request.getAttribute("fromMetadata")) %>
<h4>operation</h4>
<%= show(request.getAttribute("operation")) %>
<h4>sysEnvId</h4>
<%= show(request.getAttribute("sysEnvId")) %>
<h4>sysEnvName</h4>
<%= show(request.getAttribute("sysEnvName")) %>
<h4>sysName</h4>
<%= show(request.getAttribute("sysName")) %>
<h4>systemId</h4>
<%= show(request.getAttribute("systemId")) %>
<h4>viewType</h4>
<%= show(request.getAttribute("viewType")) %>
</body>
</html>
