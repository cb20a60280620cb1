<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- RDMTable Tree Context Menu: what ReferenceCategoryAction.java puts in the request for the view "../referencedatamanager/RDMTableTreeContextMenu". --%>
<!DOCTYPE html>
<html>
<head><title>RDMTable Tree Context Menu</title></head>
<body>
<h3>RDMTable Tree Context Menu</h3>
</body>
</html>
