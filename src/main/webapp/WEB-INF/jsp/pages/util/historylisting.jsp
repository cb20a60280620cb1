<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Historylisting: what HistoryAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Historylisting</title></head>
<body>
<h3>Historylisting</h3>
<h4>HISTORYLIST</h4>
<%= show(request.getAttribute("HISTORYLIST")) %>
</body>
</html>
