<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Reference DSTree: what ReferenceCategoryAction.java, ReferenceColumnAction.java, ReferenceDatasetAction.java put in the request for the view "../referencedatamanager/ReferenceDSTree". --%>
<!DOCTYPE html>
<html>
<head><title>Reference DSTree</title></head>
<body>
<h3>Reference DSTree</h3>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>loadColumns</h4>
<%= show(request.getAttribute("loadColumns")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>refCategoryList</h4>
<%= show(request.getAttribute("refCategoryList")) %>
<h4>refColumnsList</h4>
<%= show(request.getAttribute("refColumnsList")) %>
<h4>refDataset</h4>
<%= show(request.getAttribute("refDataset")) %>
<h4>refDatasetList</h4>
<%= show(request.getAttribute("refDatasetList")) %>
</body>
</html>
