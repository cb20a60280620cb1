<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Import Business Category: what BusinessGlossaryAction.java puts in the request for the view "BusinessGlossaryManager/ImportBusinessCategory". --%>
<!DOCTYPE html>
<html>
<head><title>Import Business Category</title></head>
<body>
<h3>Import Business Category</h3>
<h4>categoryTypeId</h4>
<%= show(request.getAttribute("categoryTypeId")) %>
<h4>entityTitle</h4>
<%= show(request.getAttribute("entityTitle")) %>
<h4>globalCategoryId</h4>
<%= show(request.getAttribute("globalCategoryId")) %>
<h4>objectTypeId</h4>
<%= show(request.getAttribute("objectTypeId")) %>
</body>
</html>
