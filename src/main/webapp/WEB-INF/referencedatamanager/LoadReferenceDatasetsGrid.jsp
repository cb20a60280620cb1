<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Reference Datasets Grid: what ReferenceDatasetAction.java puts in the request for the view "../referencedatamanager/LoadReferenceDatasetsGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Load Reference Datasets Grid</title></head>
<body>
<h3>Load Reference Datasets Grid</h3>
<h4>refDatasetsList</h4>
<%= show(request.getAttribute("refDatasetsList")) %>
</body>
</html>
