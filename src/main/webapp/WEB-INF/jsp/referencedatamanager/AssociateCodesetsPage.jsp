<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Associate Codesets Page: what ReferenceColumnAction.java puts in the request for the view "referencedatamanager/AssociateCodesetsPage". --%>
<!DOCTYPE html>
<html>
<head><title>Associate Codesets Page</title></head>
<body>
<h3>Associate Codesets Page</h3>
<h4>ReferenceColumnForm</h4>
<%= show(request.getAttribute("ReferenceColumnForm")) %>
</body>
</html>
