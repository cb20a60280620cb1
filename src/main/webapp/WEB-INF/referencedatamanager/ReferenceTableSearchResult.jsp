<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Reference Table Search Result: what ReferenceDatasetAction.java puts in the request for the view "../referencedatamanager/ReferenceTableSearchResult". --%>
<!DOCTYPE html>
<html>
<head><title>Reference Table Search Result</title></head>
<body>
<h3>Reference Table Search Result</h3>
<h4>refTableSearchResultList</h4>
<%= show(session.getAttribute("refTableSearchResultList")) %>
</body>
</html>
