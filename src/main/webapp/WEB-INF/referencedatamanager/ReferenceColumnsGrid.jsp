<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Reference Columns Grid: what ReferenceColumnAction.java puts in the request for the view "../referencedatamanager/ReferenceColumnsGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Reference Columns Grid</title></head>
<body>
<h3>Reference Columns Grid</h3>
<h4>addData</h4>
<%= show(request.getAttribute("addData")) %>
<h4>isDatasetLocked</h4>
<%= show(request.getAttribute("isDatasetLocked")) %>
<h4>referenceColumnValuesList</h4>
<%= show(request.getAttribute("referenceColumnValuesList")) %>
<h4>referenceColumnsList</h4>
<%= show(request.getAttribute("referenceColumnsList")) %>
<h4>roworderno</h4>
<%= show(request.getAttribute("roworderno")) %>
</body>
</html>
