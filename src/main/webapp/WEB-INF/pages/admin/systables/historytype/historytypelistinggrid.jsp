<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Historytypelistinggrid: what HistoryTypeAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Historytypelistinggrid</title></head>
<body>
<h3>Historytypelistinggrid</h3>
<h4>historyTypeList</h4>
<%= show(request.getAttribute("historyTypeList")) %>
</body>
</html>
