<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- BGRules Grid: what ADSAssociationAction.java,BusinessRuleAction.java puts in the request for the view "../BusinessGlossaryManager/BGRulesGrid". --%>
<!DOCTYPE html>
<html>
<head><title>BGRules Grid</title></head>
<body>
<h3>BGRules Grid</h3>
<h4>SDIenabled</h4>
<%= show(request.getAttribute("SDIenabled")) %>
<h4>assoBusinessTermList</h4>
<%= show(request.getAttribute("assoBusinessTermList")) %>
<h4>assoTechMetadata</h4>
<%= show(request.getAttribute("assoTechMetadata")) %>
<h4>businessPolicysList</h4>
<%= show(request.getAttribute("businessPolicysList")) %>
<h4>businessRulesList</h4>
<%= show(request.getAttribute("businessRulesList")) %>
<h4>businessTermsList</h4>
<%= show(request.getAttribute("businessTermsList")) %>
<h4>catalogType</h4>
<%= show(request.getAttribute("catalogType")) %>
<h4>catalogTypeId</h4>
<%= show(request.getAttribute("catalogTypeId")) %>
<h4>columnCount</h4>
<%= show(request.getAttribute("columnCount")) %>
<h4>customObjectsList</h4>
<%= show(request.getAttribute("customObjectsList")) %>
<h4>editMode</h4>
<%= show(request.getAttribute("editMode")) %>
<h4>gridFlag</h4>
<%= show(request.getAttribute("gridFlag")) %>
<h4>objectTypeId</h4>
<%= show(request.getAttribute("objectTypeId")) %>
<h4>pos</h4>
<%= show(request.getAttribute("pos")) %>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
<h4>rowCount</h4>
<%= show(request.getAttribute("rowCount")) %>
<h4>sourceModule</h4>
<%= show(request.getAttribute("sourceModule")) %>
<h4>totalCount</h4>
<%= show(request.getAttribute("totalCount")) %>
</body>
</html>
