<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- New RQMSubject: what RQMSubjectAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>New RQMSubject</title></head>
<body>
<h3>New RQMSubject</h3>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>rqmParentSubjectId</h4>
<%= show(request.getAttribute("rqmParentSubjectId")) %>
<h4>rqmProjectId</h4>
<%= show(request.getAttribute("rqmProjectId")) %>
<h4>allSubjectNames</h4>
<%= show(request.getAttribute("allSubjectNames")) %>
<h4>rqmSubjectForm</h4>
<%= show(request.getAttribute("rqmSubjectForm")) %>
</body>
</html>
