<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Load Relation Ship Master Form: what RelationshipMasterAction.java puts in the request for the view "..//BusinessGlossaryManager/LoadRelationShipMasterForm". --%>
<!DOCTYPE html>
<html>
<head><title>Load Relation Ship Master Form</title></head>
<body>
<h3>Load Relation Ship Master Form</h3>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>objectTypesList</h4>
<%= show(request.getAttribute("objectTypesList")) %>
<h4>relationshipMasterForm</h4>
<%= show(request.getAttribute("relationshipMasterForm")) %>
</body>
</html>
