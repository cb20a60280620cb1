<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Associate Codesets: what ReferenceColumnAction.java puts in the request for the view "../referencedatamanager/AssociateCodesets". --%>
<!DOCTYPE html>
<html>
<head><title>Associate Codesets</title></head>
<body>
<h3>Associate Codesets</h3>
<h4>codesetsList</h4>
<%= show(request.getAttribute("codesetsList")) %>
<h4>referenceColumnsList</h4>
<%= show(request.getAttribute("referenceColumnsList")) %>
<h4>view</h4>
<%= show(request.getAttribute("view")) %>
</body>
</html>
