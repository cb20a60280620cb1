<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- BGMSettings Form: what BusinessTermsAction.java puts in the request for the view "/BusinessGlossaryManager/BGMSettingsForm". --%>
<!DOCTYPE html>
<html>
<head><title>BGMSettings Form</title></head>
<body>
<h3>BGMSettings Form</h3>
<h4>bgmRuleEnableStatusmap</h4>
<%= show(request.getAttribute("bgmRuleEnableStatusmap")) %>
<h4>bgmTermClassificationTypesList</h4>
<%= show(request.getAttribute("bgmTermClassificationTypesList")) %>
<h4>bgmTermDataCollectionTypesList</h4>
<%= show(request.getAttribute("bgmTermDataCollectionTypesList")) %>
<h4>bgmTermEnableStatusmap</h4>
<%= show(request.getAttribute("bgmTermEnableStatusmap")) %>
<h4>bgmTermMeaningCategoryTypesList</h4>
<%= show(request.getAttribute("bgmTermMeaningCategoryTypesList")) %>
<h4>bgmTermObjectTypeList</h4>
<%= show(request.getAttribute("bgmTermObjectTypeList")) %>
<h4>criticalityList</h4>
<%= show(request.getAttribute("criticalityList")) %>
<h4>dataValueScoreList</h4>
<%= show(request.getAttribute("dataValueScoreList")) %>
<h4>dataValueScoreWeightageList</h4>
<%= show(request.getAttribute("dataValueScoreWeightageList")) %>
<h4>glossaryStatusList</h4>
<%= show(request.getAttribute("glossaryStatusList")) %>
<h4>isDataValueScoreEnabled</h4>
<%= show(request.getAttribute("isDataValueScoreEnabled")) %>
<h4>relationshipList</h4>
<%= show(request.getAttribute("relationshipList")) %>
</body>
</html>
