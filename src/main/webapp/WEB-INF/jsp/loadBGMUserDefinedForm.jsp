<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- load BGMUser Defined Form: what BusinessGlossaryAction.java puts in the request for the view "loadBGMUserDefinedForm". --%>
<!DOCTYPE html>
<html>
<head><title>load BGMUser Defined Form</title></head>
<body>
<h3>load BGMUser Defined Form</h3>
<h4>TYPE</h4>
<%= show(request.getAttribute("TYPE")) %>
<h4>termform</h4>
<%= show(request.getAttribute("termform")) %>
</body>
</html>
