<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- CSMCode Mapping Search Result: what CodesetManagerServlet.java puts in the request for the view "CSMCodeMappingSearchResult". --%>
<!DOCTYPE html>
<html>
<head><title>CSMCode Mapping Search Result</title></head>
<body>
<h3>CSMCode Mapping Search Result</h3>
<h4>csmCodemappingSearchResultList</h4>
<%= show(session.getAttribute("csmCodemappingSearchResultList")) %>
</body>
</html>
