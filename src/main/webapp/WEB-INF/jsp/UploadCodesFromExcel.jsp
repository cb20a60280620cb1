<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Upload Codes From Excel: what CodesetManagerServlet.java puts in the request for the view "UploadCodesFromExcel". --%>
<!DOCTYPE html>
<html>
<head><title>Upload Codes From Excel</title></head>
<body>
<h3>Upload Codes From Excel</h3>
<h4>category_id</h4>
<%= show(request.getAttribute("category_id")) %>
<h4>codeset_id</h4>
<%= show(request.getAttribute("codeset_id")) %>
</body>
</html>
