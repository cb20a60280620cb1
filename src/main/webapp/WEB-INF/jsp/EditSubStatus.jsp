<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A mapping sub-state to rename (SubStatusAction.edit puts "subStatusId", "statusName" and the names, "statusNames", in the request). --%>
<!DOCTYPE html>
<html><head><title>Edit a sub-state</title></head>
<body>
<h3>Edit a sub-state</h3>
<form method="post" action="${pageContext.request.contextPath}/updateSubStatus.erwin"><c:if test="${not empty _csrf}"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/></c:if>
<input type="hidden" name="subStatusId" value="<c:out value='${subStatusId}'/>"/>
<label>Name <input type="text" name="subStatusName" maxlength="255" value="<c:out value='${statusName}'/>"/></label>
<input type="submit" value="Save"/>
</form>
<p>Names in use: <c:out value="${statusNames}"/></p>
</body></html>
