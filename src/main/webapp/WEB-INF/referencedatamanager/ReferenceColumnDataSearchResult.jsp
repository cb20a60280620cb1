<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Reference Column Data Search Result: what ReferenceColumnValueAction.java puts in the request for the view "../referencedatamanager/ReferenceColumnDataSearchResult". --%>
<!DOCTYPE html>
<html>
<head><title>Reference Column Data Search Result</title></head>
<body>
<h3>Reference Column Data Search Result</h3>
<h4>refColValueSearchResultList</h4>
<%= show(session.getAttribute("refColValueSearchResultList")) %>
</body>
</html>
