<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- Source or target tables of the mapping rows, a page of them (ReportingDashboardAction.loadSourceTableDetails and loadTargetTableDetails put "tableList", "totalCount" and "posStart" in the request). --%>
<!DOCTYPE html>
<html><head><title>Tables in mappings</title></head>
<body>
<h3>Tables in mappings</h3>
<c:set var="rows" value="${tableList}"/><%@ include file="ReportingDashboardRows.jspf" %>
</body>
</html>
