<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The reporting dashboard's summaries: ReportingDashboardAction names the summary in "reportDashboardFlag" and puts its
     rows in the request (the orphan sources or targets as column key -> mapping rows). --%>
<!DOCTYPE html>
<html><head><title>Summary</title></head>
<body>
<h3><c:out value="${reportDashboardFlag}"/></h3>
<c:choose>
<c:when test="${reportDashboardFlag == 'loadprojectorphansourcestargetssummary'}">
<table border="1">
<tr><th colspan="2"><c:out value="${mapOrphanGridHeaderString}"/></th></tr>
<c:forEach var="orphan" items="${orphanMapSpecList}"><tr><td><c:out value="${orphan.key}"/></td><td><c:out value="${orphan.value}"/></td></tr></c:forEach>
</table>
</c:when>
<c:otherwise>
<c:set var="rows" value="${not empty integrationProjSummaryList ? integrationProjSummaryList : not empty mappingSummarybyStateList ? mappingSummarybyStateList
	: not empty mappingStatusDtlsList ? mappingStatusDtlsList : not empty projectMappingsList ? projectMappingsList : not empty projectSubjectList ? projectSubjectList
	: not empty projectAssignedUsersList ? projectAssignedUsersList : not empty mappingAssignmentsList ? mappingAssignmentsList
	: not empty proactiveImpactAnalysisList ? proactiveImpactAnalysisList : tcSummaryList}"/>
<%@ include file="ReportingDashboardRows.jspf" %>
</c:otherwise>
</c:choose>
</body>
</html>
