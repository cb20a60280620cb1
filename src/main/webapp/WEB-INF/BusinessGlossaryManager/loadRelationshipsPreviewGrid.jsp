<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- load Relationships Preview Grid: what RelationshipMasterAction.java puts in the request for the view "..//BusinessGlossaryManager/loadRelationshipsPreviewGrid". --%>
<!DOCTYPE html>
<html>
<head><title>load Relationships Preview Grid</title></head>
<body>
<h3>load Relationships Preview Grid</h3>
<h4>relationshipDetails</h4>
<%= show(request.getAttribute("relationshipDetails")) %>
<h4>relationshipMaster</h4>
<%= show(request.getAttribute("relationshipMaster")) %>
</body>
</html>
