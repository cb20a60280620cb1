<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The column classes (ColumnClassAction.listing puts "columnClassList" in the request). Add and edit open the details form with the names in use; edit also passes the id, which the form sends back. --%>
<!DOCTYPE html>
<html><head><title>Column classes</title></head>
<body>
<h3>Column classes</h3>
<c:set var="names">[<c:forEach var="k" items="${columnClassList}" varStatus="st">"<c:out value='${k.columnClassName}'/>"<c:if test="${!st.last}">,</c:if></c:forEach>]</c:set>
<c:url var="addUrl" value="/columnclass/create.erwin"><c:param name="columnClassNamesList" value="${names}"/></c:url>
<p><a href="<c:out value='${addUrl}'/>">Add a column class</a></p>
<table border="1">
<tr><th>Name</th><th>Description</th><th></th><th></th></tr>
<c:forEach var="k" items="${columnClassList}">
<tr><td><c:out value="${k.columnClassName}"/></td><td><c:out value="${k.columnClassDesc}"/></td>
<td><c:url var="editUrl" value="/columnclass/edit.erwin"><c:param name="columnClassId" value="${k.columnClassId}"/><c:param name="columnClassName" value="${k.columnClassName}"/><c:param name="columnClassDesc" value="${k.columnClassDesc}"/><c:param name="columnClassNamesList" value="${names}"/></c:url><a href="<c:out value='${editUrl}'/>">Edit</a></td>
<td><form method="post" action="${pageContext.request.contextPath}/columnclass/delete.erwin"><c:if test="${not empty _csrf}"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/></c:if><input type="hidden" name="columnClassId" value="<c:out value='${k.columnClassId}'/>"/><input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
</body></html>
