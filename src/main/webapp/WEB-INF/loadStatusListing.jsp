<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The mapping states (StatusAction.listing puts "statuslist" in the request). --%>
<!DOCTYPE html>
<html><head><title>Mapping states</title></head>
<body>
<h3>Mapping states</h3>
<p><a href="${pageContext.request.contextPath}/createStatus.erwin">Add a state</a></p>
<table border="1">
<tr><th>Name</th><th></th><th></th></tr>
<c:forEach var="s" items="${statuslist}">
<tr><td><c:out value="${s.statusName}"/></td>
<td><a href="${pageContext.request.contextPath}/editStatus.erwin?statusId=<c:out value='${s.statusId}'/>">Edit</a></td>
<td><form method="post" action="${pageContext.request.contextPath}/statusaction/deleteStatus.erwin"><c:if test="${not empty _csrf}"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/></c:if><input type="hidden" name="statusId" value="<c:out value='${s.statusId}'/>"/><input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
</body></html>
