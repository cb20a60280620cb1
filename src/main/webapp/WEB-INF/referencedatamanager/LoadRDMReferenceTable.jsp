<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load RDMReference Table: what ReferenceCategoryAction.java, ReferenceDatasetAction.java put in the request for the view "../referencedatamanager/LoadRDMReferenceTable". --%>
<!DOCTYPE html>
<html>
<head><title>Load RDMReference Table</title></head>
<body>
<h3>Load RDMReference Table</h3>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>refCategoryList</h4>
<%= show(request.getAttribute("refCategoryList")) %>
<h4>refDatasetList</h4>
<%= show(request.getAttribute("refDatasetList")) %>
</body>
</html>
