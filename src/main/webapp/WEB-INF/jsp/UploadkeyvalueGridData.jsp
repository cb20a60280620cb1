<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Uploadkeyvalue Grid Data: what ReferenceValidationAction.java puts in the request for the view "UploadkeyvalueGridData". --%>
<!DOCTYPE html>
<html>
<head><title>Uploadkeyvalue Grid Data</title></head>
<body>
<h3>Uploadkeyvalue Grid Data</h3>
<h4>List</h4>
<%= show(request.getAttribute("List")) %>
<h4>flag</h4>
<%= show(request.getAttribute("flag")) %>
<h4>moduleNameForGlobalSearch</h4>
<%= show(request.getAttribute("moduleNameForGlobalSearch")) %>
<h4>nodeid</h4>
<%= show(request.getAttribute("nodeid")) %>
<h4>objecttypeId</h4>
<%= show(request.getAttribute("objecttypeId")) %>
<h4>option</h4>
<%= show(request.getAttribute("option")) %>
<h4>selectedTreeItem</h4>
<%= show(request.getAttribute("selectedTreeItem")) %>
<h4>headerSize</h4>
<%= show(session.getAttribute("headerSize")) %>
<h4>validationsDataList</h4>
<%= show(session.getAttribute("validationsDataList")) %>
</body>
</html>
