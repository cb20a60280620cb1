<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- The testing of a mapping (MappingManagerForm). --%>
<!DOCTYPE html>
<html>
<head><title>Mapping testing</title></head>
<body>
<h3>Mapping testing</h3>
<h4>projectId</h4>
<%= show(request.getAttribute("projectId")) %>
<h4>MappingManagerForm</h4>
<%= show(request.getAttribute("MappingManagerForm")) %>
</body>
</html>
