<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Form Labels Grid: what ADSFormsAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Load Form Labels Grid</title></head>
<body>
<h3>Load Form Labels Grid</h3>
<h4>groupNamesObj</h4>
<%= show(request.getAttribute("groupNamesObj")) %>
<h4>formObj</h4>
<%= show(request.getAttribute("formObj")) %>
<h4>formObjJson</h4>
<%= show(request.getAttribute("formObjJson")) %>
</body>
</html>
