<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Version Table: what ReferenceDatasetAction.java puts in the request for the view "../referencedatamanager/VersionTable". --%>
<!DOCTYPE html>
<html>
<head><title>Version Table</title></head>
<body>
<h3>Version Table</h3>
<h4>referenceDataset</h4>
<%= show(request.getAttribute("referenceDataset")) %>
</body>
</html>
