<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Upload Dataset Excel Form: what ReferenceDatasetAction.java puts in the request for the view "referencedatamanager/uploadDatasetExcelForm". --%>
<!DOCTYPE html>
<html>
<head><title>Upload Dataset Excel Form</title></head>
<body>
<h3>Upload Dataset Excel Form</h3>
<h4>refCategoryId</h4>
<%= show(request.getAttribute("refCategoryId")) %>
<h4>refTableId</h4>
<%= show(request.getAttribute("refTableId")) %>
</body>
</html>
