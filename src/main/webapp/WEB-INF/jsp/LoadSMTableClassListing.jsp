<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The table classes (TableClassAction.listing puts "tableclasslist" in the request). Add and edit open the details form with the names in use; edit also passes the id, which the form sends back. --%>
<!DOCTYPE html>
<html><head><title>Table classes</title></head>
<body>
<h3>Table classes</h3>
<c:set var="names">[<c:forEach var="k" items="${tableclasslist}" varStatus="st">"<c:out value='${k.tableClassName}'/>"<c:if test="${!st.last}">,</c:if></c:forEach>]</c:set>
<c:url var="addUrl" value="/tableclass/create.erwin"><c:param name="tableClassNamesList" value="${names}"/></c:url>
<p><a href="<c:out value='${addUrl}'/>">Add a table class</a></p>
<table border="1">
<tr><th>Name</th><th>Description</th><th></th><th></th></tr>
<c:forEach var="k" items="${tableclasslist}">
<tr><td><c:out value="${k.tableClassName}"/></td><td><c:out value="${k.tableClassDesc}"/></td>
<td><c:url var="editUrl" value="/tableclass/edit.erwin"><c:param name="tableClassId" value="${k.tableClassId}"/><c:param name="tableClassName" value="${k.tableClassName}"/><c:param name="tableClassDesc" value="${k.tableClassDesc}"/><c:param name="tableClassNamesList" value="${names}"/></c:url><a href="<c:out value='${editUrl}'/>">Edit</a></td>
<td><form method="post" action="${pageContext.request.contextPath}/tableclass/delete.erwin"><c:if test="${not empty _csrf}"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/></c:if><input type="hidden" name="tableClassId" value="<c:out value='${k.tableClassId}'/>"/><input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
</body></html>
