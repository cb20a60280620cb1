<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- SMSearch Result: what SystemManager.getColumnSearchResults, SystemManager.getEnvironmentSearchResults, SystemManager.getSystemSearchResults, SystemManager.getTableSearchResults put in the request for the view "../SMSearchResult". --%>
<!DOCTYPE html>
<html>
<head><title>SMSearch Result</title></head>
<body>
<h3>SMSearch Result</h3>
<h4>columnSearchResult</h4>
<%= show(request.getAttribute("columnSearchResult")) %>
<h4>envSearchResult</h4>
<%= show(request.getAttribute("envSearchResult")) %>
<h4>resulttype</h4>
<%= show(request.getAttribute("resulttype")) %>
<h4>systemSearchList</h4>
<%= show(request.getAttribute("systemSearchList")) %>
<h4>tableSearchResult</h4>
<%= show(request.getAttribute("tableSearchResult")) %>
</body>
</html>
