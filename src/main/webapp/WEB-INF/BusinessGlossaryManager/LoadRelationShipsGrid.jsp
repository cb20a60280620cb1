<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Load Relation Ships Grid: what RelationshipMasterAction.java puts in the request for the view "../BusinessGlossaryManager/LoadRelationShipsGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Load Relation Ships Grid</title></head>
<body>
<h3>Load Relation Ships Grid</h3>
<h4>loadLevlFlag</h4>
<%= show(request.getAttribute("loadLevlFlag")) %>
<h4>relationshipDetails</h4>
<%= show(request.getAttribute("relationshipDetails")) %>
<h4>relationshipMaster</h4>
<%= show(request.getAttribute("relationshipMaster")) %>
<h4>relationshipMasters</h4>
<%= show(request.getAttribute("relationshipMasters")) %>
</body>
</html>
