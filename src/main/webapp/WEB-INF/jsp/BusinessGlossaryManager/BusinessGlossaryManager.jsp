<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Business Glossary Manager: what BusinessGlossaryAction.java,CustomModulesAction.java puts in the request for the view "BusinessGlossaryManager/BusinessGlossaryManager". --%>
<!DOCTYPE html>
<html>
<head><title>Business Glossary Manager</title></head>
<body>
<h3>Business Glossary Manager</h3>
<h4>assetId</h4>
<%= show(request.getAttribute("assetId")) %>
<h4>assetTypeId</h4>
<%= show(request.getAttribute("assetTypeId")) %>
<h4>navigationMode</h4>
<%= show(request.getAttribute("navigationMode")) %>
<h4>objectId</h4>
<%= show(request.getAttribute("objectId")) %>
<h4>objectTypeId</h4>
<%= show(request.getAttribute("objectTypeId")) %>
<h4>operation</h4>
<%= show(request.getAttribute("operation")) %>
<h4>pageTitle</h4>
<%= show(request.getAttribute("pageTitle")) %>
<h4>passwordwrong</h4>
<%= show(request.getAttribute("passwordwrong")) %>
</body>
</html>
