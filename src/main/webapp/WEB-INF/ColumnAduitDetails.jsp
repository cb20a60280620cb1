<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Column Aduit Details: what SystemManagerEnvironments.getColumnDetails, SystemManagerEnvironments.getTableDetails put in the request for the view "../ColumnAduitDetails". --%>
<!DOCTYPE html>
<html>
<head><title>Column Aduit Details</title></head>
<body>
<h3>Column Aduit Details</h3>
<h4>columndetails</h4>
<%= show(request.getAttribute("columndetails")) %>
</body>
</html>
