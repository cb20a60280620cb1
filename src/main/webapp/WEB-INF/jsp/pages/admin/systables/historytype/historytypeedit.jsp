<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Historytypeedit: what HistoryTypeAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Historytypeedit</title></head>
<body>
<h3>Historytypeedit</h3>
<h4>historyTypeId</h4>
<%= show(request.getAttribute("historyTypeId")) %>
</body>
</html>
