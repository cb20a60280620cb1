<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- BGCategories Grid: what ADSAssociationAction.java,BusinessTermsAction.java puts in the request for the view "../BusinessGlossaryManager/BGCategoriesGrid". --%>
<!DOCTYPE html>
<html>
<head><title>BGCategories Grid</title></head>
<body>
<h3>BGCategories Grid</h3>
<h4>SDIenabled</h4>
<%= show(request.getAttribute("SDIenabled")) %>
<h4>assoTechMetadata</h4>
<%= show(request.getAttribute("assoTechMetadata")) %>
<h4>bgmTermClassificationTypeshm</h4>
<%= show(request.getAttribute("bgmTermClassificationTypeshm")) %>
<h4>bgmTermDataCollectionTypeshm</h4>
<%= show(request.getAttribute("bgmTermDataCollectionTypeshm")) %>
<h4>bgmTermEnableStatusmap</h4>
<%= show(request.getAttribute("bgmTermEnableStatusmap")) %>
<h4>bgmTermMeaningCategoryTypeshm</h4>
<%= show(request.getAttribute("bgmTermMeaningCategoryTypeshm")) %>
<h4>bgmTermObjectTypeshm</h4>
<%= show(request.getAttribute("bgmTermObjectTypeshm")) %>
<h4>bgmTermStatushm</h4>
<%= show(request.getAttribute("bgmTermStatushm")) %>
<h4>businessPolicysList</h4>
<%= show(request.getAttribute("businessPolicysList")) %>
<h4>businessRulesList</h4>
<%= show(request.getAttribute("businessRulesList")) %>
<h4>businessTermForm</h4>
<%= show(request.getAttribute("businessTermForm")) %>
<h4>businessTermsList</h4>
<%= show(request.getAttribute("businessTermsList")) %>
<h4>columnCount</h4>
<%= show(request.getAttribute("columnCount")) %>
<h4>customObjectsList</h4>
<%= show(request.getAttribute("customObjectsList")) %>
<h4>editMode</h4>
<%= show(request.getAttribute("editMode")) %>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>gridFlag</h4>
<%= show(request.getAttribute("gridFlag")) %>
<h4>keysList</h4>
<%= show(request.getAttribute("keysList")) %>
<h4>parentCategoryId</h4>
<%= show(request.getAttribute("parentCategoryId")) %>
<h4>pos</h4>
<%= show(request.getAttribute("pos")) %>
<h4>responseText</h4>
<%= show(request.getAttribute("responseText")) %>
<h4>rowCount</h4>
<%= show(request.getAttribute("rowCount")) %>
<h4>sdiClassificationJSON</h4>
<%= show(request.getAttribute("sdiClassificationJSON")) %>
<h4>sdiClassificationMap</h4>
<%= show(request.getAttribute("sdiClassificationMap")) %>
<h4>sourceModule</h4>
<%= show(request.getAttribute("sourceModule")) %>
<h4>stewardListhm</h4>
<%= show(request.getAttribute("stewardListhm")) %>
<h4>totalCount</h4>
<%= show(request.getAttribute("totalCount")) %>
<h4>validation</h4>
<%= show(request.getAttribute("validation")) %>
</body>
</html>
