<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- RQMSettings Artifacts Grid: what RQMArtifactAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>RQMSettings Artifacts Grid</title></head>
<body>
<h3>RQMSettings Artifacts Grid</h3>
<h4>rqmArtifactsList</h4>
<%= show(request.getAttribute("rqmArtifactsList")) %>
</body>
</html>
