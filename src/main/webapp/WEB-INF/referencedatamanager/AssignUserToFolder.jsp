<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Assign User To Folder: what ReferenceCategoryAction.java puts in the request for the view "../referencedatamanager/AssignUserToFolder". --%>
<!DOCTYPE html>
<html>
<head><title>Assign User To Folder</title></head>
<body>
<h3>Assign User To Folder</h3>
<h4>ReferenceCatagoryForm</h4>
<%= show(request.getAttribute("ReferenceCatagoryForm")) %>
</body>
</html>
