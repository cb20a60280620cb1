<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Reference Column Search Results: what ReferenceColumnAction.java puts in the request for the view "../referencedatamanager/ReferenceColumnSearchResults". --%>
<!DOCTYPE html>
<html>
<head><title>Reference Column Search Results</title></head>
<body>
<h3>Reference Column Search Results</h3>
<h4>refColumnSearchResultList</h4>
<%= show(session.getAttribute("refColumnSearchResultList")) %>
</body>
</html>
