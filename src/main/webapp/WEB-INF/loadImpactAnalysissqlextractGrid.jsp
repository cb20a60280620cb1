<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Impact Analysissqlextract Grid: what SystemManagerEnvironments.getSqlExtarctgrid, SystemManagerEnvironments.getSqlExtarctgridForMultiple, SystemManagerEnvironments.getTableSqlExtarctgrid put in the request for the view "../loadImpactAnalysissqlextractGrid". --%>
<!DOCTYPE html>
<html>
<head><title>Load Impact Analysissqlextract Grid</title></head>
<body>
<h3>Load Impact Analysissqlextract Grid</h3>
<h4>getSqlExtarctforMap</h4>
<%= show(request.getAttribute("getSqlExtarctforMap")) %>
<h4>webResponseType</h4>
<%= show(request.getAttribute("webResponseType")) %>
</body>
</html>
