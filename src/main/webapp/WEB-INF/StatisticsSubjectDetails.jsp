<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The subjects with their mappings (ReportingDashboardAction.loadSubjectDetails puts "subjectDetails" in the request). --%>
<!DOCTYPE html>
<html><head><title>Subjects</title></head>
<body>
<h3>Subjects</h3>
<c:set var="rows" value="${subjectDetails}"/><%@ include file="ReportingDashboardRows.jspf" %>
</body>
</html>
