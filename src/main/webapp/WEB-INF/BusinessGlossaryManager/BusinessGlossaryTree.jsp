<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="_show.jspf" %>
<%-- Business Glossary Tree: what BGMCategoryAction.java puts in the request for the view "../BusinessGlossaryManager/BusinessGlossaryTree". --%>
<!DOCTYPE html>
<html>
<head><title>Business Glossary Tree</title></head>
<body>
<h3>Business Glossary Tree</h3>
<h4>catalogTypeId</h4>
<%= show(request.getAttribute("catalogTypeId")) %>
<h4>categoriesList</h4>
<%= show(request.getAttribute("categoriesList")) %>
<h4>categoryId</h4>
<%= show(request.getAttribute("categoryId")) %>
<h4>childNodes</h4>
<%= show(request.getAttribute("childNodes")) %>
<h4>customNodes</h4>
<%= show(request.getAttribute("customNodes")) %>
<h4>customViewNode</h4>
<%= show(request.getAttribute("customViewNode")) %>
<h4>homeViewNode</h4>
<%= show(request.getAttribute("homeViewNode")) %>
<h4>isBGMTree</h4>
<%= show(request.getAttribute("isBGMTree")) %>
<h4>isEnableStewardManager</h4>
<%= show(request.getAttribute("isEnableStewardManager")) %>
<h4>isForMoving</h4>
<%= show(request.getAttribute("isForMoving")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>loadrootFlag</h4>
<%= show(request.getAttribute("loadrootFlag")) %>
<h4>nodeId</h4>
<%= show(request.getAttribute("nodeId")) %>
<h4>objectTypeId</h4>
<%= show(request.getAttribute("objectTypeId")) %>
<h4>parentCategoryId</h4>
<%= show(request.getAttribute("parentCategoryId")) %>
<h4>proposedAssetsNode</h4>
<%= show(request.getAttribute("proposedAssetsNode")) %>
<h4>roleGroupsList</h4>
<%= show(request.getAttribute("roleGroupsList")) %>
<h4>settingsPage</h4>
<%= show(request.getAttribute("settingsPage")) %>
<h4>viewCatalogsList</h4>
<%= show(request.getAttribute("viewCatalogsList")) %>
<h4>withRoleGroups</h4>
<%= show(request.getAttribute("withRoleGroups")) %>
</body>
</html>
