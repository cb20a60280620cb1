<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- CSMCode Value Search Result: what CodesetManagerServlet.java puts in the request for the view "CSMCodeValueSearchResult". --%>
<!DOCTYPE html>
<html>
<head><title>CSMCode Value Search Result</title></head>
<body>
<h3>CSMCode Value Search Result</h3>
<h4>csmCodesetSearchResultList</h4>
<%= show(session.getAttribute("csmCodesetSearchResultList")) %>
<h4>csmCodevalueSearchResultList</h4>
<%= show(session.getAttribute("csmCodevalueSearchResultList")) %>
</body>
</html>
