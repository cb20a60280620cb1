<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- BGCategories Grid: what BusinessTermsAction.java puts in the request for the view "BGCategoriesGrid". --%>
<!DOCTYPE html>
<html>
<head><title>BGCategories Grid</title></head>
<body>
<h3>BGCategories Grid</h3>
<h4>SDIenabled</h4>
<%= show(request.getAttribute("SDIenabled")) %>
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
<h4>businessTermForm</h4>
<%= show(request.getAttribute("businessTermForm")) %>
<h4>businessTermsList</h4>
<%= show(request.getAttribute("businessTermsList")) %>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>keysList</h4>
<%= show(request.getAttribute("keysList")) %>
<h4>parentCategoryId</h4>
<%= show(request.getAttribute("parentCategoryId")) %>
<h4>rowCount</h4>
<%= show(request.getAttribute("rowCount")) %>
<h4>sdiClassificationJSON</h4>
<%= show(request.getAttribute("sdiClassificationJSON")) %>
<h4>sdiClassificationMap</h4>
<%= show(request.getAttribute("sdiClassificationMap")) %>
<h4>stewardListhm</h4>
<%= show(request.getAttribute("stewardListhm")) %>
<h4>validation</h4>
<%= show(request.getAttribute("validation")) %>
</body>
</html>
