<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- Add or edit a table class (TableClassAction.create and edit put "tableClassNamesList", "tableClassName" and "tableClassDesc" in the request; the id comes back from the listing's edit link). --%>
<!DOCTYPE html>
<html><head><title>Table class</title></head>
<body>
<h3>Table class</h3>
<c:choose><c:when test="${empty param.tableClassId}"><c:set var="target" value="add.erwin"/></c:when><c:otherwise><c:set var="target" value="update.erwin"/></c:otherwise></c:choose>
<form method="post" action="${pageContext.request.contextPath}/tableclass/${target}"><c:if test="${not empty _csrf}"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/></c:if>
<input type="hidden" name="tableClassId" value="<c:out value='${param.tableClassId}'/>"/>
<label>Name <input type="text" name="tableClassName" maxlength="255" value="<c:out value='${tableClassName}'/>"/></label>
<label>Description <textarea name="tableClassDesc"><c:out value="${tableClassDesc}"/></textarea></label>
<input type="submit" value="Save"/>
</form>
<p>Names in use: <c:out value="${tableClassNamesList}"/></p>
</body></html>
