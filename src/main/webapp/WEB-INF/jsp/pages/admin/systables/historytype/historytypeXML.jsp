<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Historytype XML: what HistoryTypeAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Historytype XML</title></head>
<body>
<h3>Historytype XML</h3>
<h4>HistoryTypeForm</h4>
<%= show(request.getAttribute("HistoryTypeForm")) %>
</body>
</html>
