<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Enable Header Grid: what ReferenceDatasetAction.java puts in the request for the view "referencedatamanager/enableHeaderGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Enable Header Grid</title></head>
<body>
<h3>Enable Header Grid</h3>
<h4>List</h4>
<%= show(request.getAttribute("List")) %>
<h4>ReferenceDatasetForm</h4>
<%= show(request.getAttribute("ReferenceDatasetForm")) %>
<h4>flag</h4>
<%= show(request.getAttribute("flag")) %>
<h4>option</h4>
<%= show(request.getAttribute("option")) %>
<h4>dataList</h4>
<%= show(session.getAttribute("dataList")) %>
<h4>headerSize</h4>
<%= show(session.getAttribute("headerSize")) %>
<h4>maxRowOder</h4>
<%= show(session.getAttribute("maxRowOder")) %>
<h4>referenceColumnsList</h4>
<%= show(session.getAttribute("referenceColumnsList")) %>
</body>
</html>
