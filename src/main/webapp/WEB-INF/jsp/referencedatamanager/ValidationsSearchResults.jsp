<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Validations Search Results: what ReferenceValidationAction.java puts in the request for the view "/referencedatamanager/ValidationsSearchResults". --%>
<!DOCTYPE html>
<html>
<head><title>Validations Search Results</title></head>
<body>
<h3>Validations Search Results</h3>
<h4>validationsSearchResultList</h4>
<%= show(session.getAttribute("validationsSearchResultList")) %>
</body>
</html>
