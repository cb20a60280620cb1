<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Copy Table Form: what ReferenceDatasetAction.java puts in the request for the view "../referencedatamanager/copyTableForm". --%>
<!DOCTYPE html>
<html>
<head><title>Copy Table Form</title></head>
<body>
<h3>Copy Table Form</h3>
<h4>referenceDataset</h4>
<%= show(request.getAttribute("referenceDataset")) %>
</body>
</html>
