<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/CodeAutomationTemplate/_show.jspf" %>
<%-- Folder Form: what FolderAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Folder Form</title></head>
<body>
<h3>Folder Form</h3>
<h4>allFoldersNames</h4>
<%= show(request.getAttribute("allFoldersNames")) %>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>workflowFolder</h4>
<%= show(request.getAttribute("workflowFolder")) %>
</body>
</html>
