<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Associated Business Terms Grid: what ADSAssociationAction.java puts in the request for the view "../BusinessGlossaryManager/AssociatedBusinessTermsGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Associated Business Terms Grid</title></head>
<body>
<h3>Associated Business Terms Grid</h3>
<h4>assoBusinessTermList</h4>
<%= show(request.getAttribute("assoBusinessTermList")) %>
<h4>assoTechMetadata</h4>
<%= show(request.getAttribute("assoTechMetadata")) %>
<h4>businessPolicysList</h4>
<%= show(request.getAttribute("businessPolicysList")) %>
<h4>businessRulesList</h4>
<%= show(request.getAttribute("businessRulesList")) %>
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
<h4>sourceModule</h4>
<%= show(request.getAttribute("sourceModule")) %>
<h4>totalCount</h4>
<%= show(request.getAttribute("totalCount")) %>
</body>
</html>
