<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A mapping state to rename (StatusAction.edit puts "statusId", "statusName" and the names, "statusNames", in the request). --%>
<!DOCTYPE html>
<html><head><title>Edit a state</title></head>
<body>
<h3>Edit a state</h3>
<form method="post" action="${pageContext.request.contextPath}/updateStatus.erwin"><c:if test="${not empty _csrf}"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/></c:if>
<input type="hidden" name="statusId" value="<c:out value='${statusId}'/>"/>
<label>Name <input type="text" name="statusName" maxlength="255" value="<c:out value='${statusName}'/>"/></label>
<input type="submit" value="Save"/>
</form>
<p>Names in use: <c:out value="${statusNames}"/></p>
</body></html>
