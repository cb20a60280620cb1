<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- New mapping state (StatusAction.create puts the existing names, a JSON array, in "statusNames"). --%>
<!DOCTYPE html>
<html><head><title>Add a state</title></head>
<body>
<h3>Add a state</h3>
<form method="post" action="${pageContext.request.contextPath}/addStatus.erwin"><c:if test="${not empty _csrf}"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/></c:if>
<label>Name <input type="text" name="statusName" maxlength="255"/></label>
<input type="submit" value="Save"/>
</form>
<p>Names in use: <c:out value="${statusNames}"/></p>
</body></html>
