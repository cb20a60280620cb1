<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The sensitive-data classifications (SDIClassificationAction.listing puts "sdiClassificationList" in the request). --%>
<!DOCTYPE html>
<html><head><title>SDI classifications</title></head>
<body>
<h3>SDI classifications</h3>
<c:set var="names">[<c:forEach var="k" items="${sdiClassificationList}" varStatus="st">"<c:out value='${k.sdiClassificationName}'/>"<c:if test="${!st.last}">,</c:if></c:forEach>]</c:set>
<c:url var="addUrl" value="/sdiclassification/create.erwin"><c:param name="sdiClassificationNamesList" value="${names}"/></c:url>
<p><a href="<c:out value='${addUrl}'/>">Add a classification</a></p>
<table border="1">
<tr><th>Name</th><th>Description</th><th>Colour</th><th>Created by</th><th>Created</th><th>Modified by</th><th>Modified</th><th></th><th></th></tr>
<c:forEach var="k" items="${sdiClassificationList}">
<tr><td><c:out value="${k.sdiClassificationName}"/></td><td><c:out value="${k.sdiClassificationDesc}"/></td><td><c:out value="${k.sdiClassificationColor}"/></td>
<td><c:out value="${k.createdBy}"/></td><td><c:out value="${k.createdTime}"/></td><td><c:out value="${k.lastModifiedBy}"/></td><td><c:out value="${k.lastModifiedTime}"/></td>
<td><c:url var="editUrl" value="/sdiclassification/edit.erwin"><c:param name="sdiClassificationId" value="${k.sdiClassificationId}"/><c:param name="sdiClassificationName" value="${k.sdiClassificationName}"/><c:param name="sdiClassificationDesc" value="${k.sdiClassificationDesc}"/><c:param name="sdiClassificationColor" value="${k.sdiClassificationColor}"/><c:param name="sdiClassificationNamesList" value="${names}"/></c:url><a href="<c:out value='${editUrl}'/>">Edit</a></td>
<td><form method="post" action="${pageContext.request.contextPath}/sdiclassification/delete.erwin"><c:if test="${not empty _csrf}"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/></c:if><input type="hidden" name="sdiClassificationId" value="<c:out value='${k.sdiClassificationId}'/>"/><input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
</body></html>
