<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The mapping sub-states (SubStatusAction.listing puts "substatuslist" in the request). --%>
<!DOCTYPE html>
<html><head><title>Mapping sub-states</title></head>
<body>
<h3>Mapping sub-states</h3>
<p><a href="${pageContext.request.contextPath}/createSubStatus.erwin">Add a sub-state</a></p>
<table border="1">
<tr><th>Name</th><th></th><th></th></tr>
<c:forEach var="s" items="${substatuslist}">
<tr><td><c:out value="${s.subStatusName}"/></td>
<td><a href="${pageContext.request.contextPath}/editSubStatus.erwin?subStatusId=<c:out value='${s.subStatusId}'/>">Edit</a></td>
<td><form method="post" action="${pageContext.request.contextPath}/substatusaction/deleteSubStatus.erwin"><c:if test="${not empty _csrf}"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/></c:if><input type="hidden" name="subStatusId" value="<c:out value='${s.subStatusId}'/>"/><input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
</body></html>
