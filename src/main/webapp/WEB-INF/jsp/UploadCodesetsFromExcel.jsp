<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Upload Codesets From Excel: what CodesetManagerServlet.java puts in the request for the view "UploadCodesetsFromExcel". --%>
<!DOCTYPE html>
<html>
<head><title>Upload Codesets From Excel</title></head>
<body>
<h3>Upload Codesets From Excel</h3>
<h4>category_id</h4>
<%= show(request.getAttribute("category_id")) %>
<h4>parentCatId</h4>
<%= show(request.getAttribute("parentCatId")) %>
</body>
</html>
