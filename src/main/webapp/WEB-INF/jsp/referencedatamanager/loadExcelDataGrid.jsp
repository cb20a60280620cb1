<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Excel Data Grid: what ReferenceDatasetAction.java puts in the request for the view "referencedatamanager/loadExcelDataGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Load Excel Data Grid</title></head>
<body>
<h3>Load Excel Data Grid</h3>
</body>
</html>
