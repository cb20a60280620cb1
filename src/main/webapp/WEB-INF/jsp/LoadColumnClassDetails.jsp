<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- Add or edit a column class (ColumnClassAction.create and edit put "columnClassNamesList", "columnClassName" and "columnClassDesc" in the request; the id comes back from the listing's edit link). --%>
<!DOCTYPE html>
<html><head><title>Column class</title></head>
<body>
<h3>Column class</h3>
<c:choose><c:when test="${empty param.columnClassId}"><c:set var="target" value="add.erwin"/></c:when><c:otherwise><c:set var="target" value="update.erwin"/></c:otherwise></c:choose>
<form method="post" action="${pageContext.request.contextPath}/columnclass/${target}"><c:if test="${not empty _csrf}"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/></c:if>
<input type="hidden" name="columnClassId" value="<c:out value='${param.columnClassId}'/>"/>
<label>Name <input type="text" name="columnClassName" maxlength="255" value="<c:out value='${columnClassName}'/>"/></label>
<label>Description <textarea name="columnClassDesc"><c:out value="${columnClassDesc}"/></textarea></label>
<input type="submit" value="Save"/>
</form>
<p>Names in use: <c:out value="${columnClassNamesList}"/></p>
</body></html>
