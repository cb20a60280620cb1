<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Reference Data Set: what ReferenceCategoryAction.java puts in the request for the view "referencedatamanager/ReferenceDataSet". --%>
<!DOCTYPE html>
<html>
<head><title>Reference Data Set</title></head>
<body>
<h3>Reference Data Set</h3>
</body>
</html>
