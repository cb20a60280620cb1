<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- New Reference Table: what ReferenceDatasetAction.java puts in the request for the view "../referencedatamanager/NewReferenceTable". --%>
<!DOCTYPE html>
<html>
<head><title>New Reference Table</title></head>
<body>
<h3>New Reference Table</h3>
<h4>ReferenceDatasetForm</h4>
<%= show(request.getAttribute("ReferenceDatasetForm")) %>
<h4>editFlag</h4>
<%= show(request.getAttribute("editFlag")) %>
<h4>stewardList</h4>
<%= show(request.getAttribute("stewardList")) %>
</body>
</html>
