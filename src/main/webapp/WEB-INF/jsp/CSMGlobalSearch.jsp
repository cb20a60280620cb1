<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- CSMGlobal Search: what CodeMappingsAction.java puts in the request for the view "CSMGlobalSearch". --%>
<!DOCTYPE html>
<html>
<head><title>CSMGlobal Search</title></head>
<body>
<h3>CSMGlobal Search</h3>
<h4>filterOptions</h4>
<%= show(request.getAttribute("filterOptions")) %>
<h4>searchString</h4>
<%= show(request.getAttribute("searchString")) %>
</body>
</html>
