<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- CSMCategory Search Result: what CodeMappingsAction.java puts in the request for the view "CSMCategorySearchResult". --%>
<!DOCTYPE html>
<html>
<head><title>CSMCategory Search Result</title></head>
<body>
<h3>CSMCategory Search Result</h3>
<h4>csmCategorySearchResultList</h4>
<%= show(session.getAttribute("csmCategorySearchResultList")) %>
</body>
</html>
