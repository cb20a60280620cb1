<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- Add or edit a classification (SDIClassificationAction.create and edit put "sdiClassificationNamesList", "sdiClassificationName", "sdiClassificationDesc" and "sdiClassificationColor" in the request; the id comes back from the listing's edit link). --%>
<!DOCTYPE html>
<html><head><title>SDI classification</title></head>
<body>
<h3>SDI classification</h3>
<c:choose><c:when test="${empty param.sdiClassificationId}"><c:set var="target" value="add.erwin"/></c:when><c:otherwise><c:set var="target" value="update.erwin"/></c:otherwise></c:choose>
<form method="post" action="${pageContext.request.contextPath}/sdiclassification/${target}"><c:if test="${not empty _csrf}"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/></c:if>
<input type="hidden" name="sdiClassificationId" value="<c:out value='${param.sdiClassificationId}'/>"/>
<label>Name <input type="text" name="sdiClassificationName" maxlength="255" value="<c:out value='${sdiClassificationName}'/>"/></label>
<label>Description <textarea name="sdiClassificationDesc"><c:out value="${sdiClassificationDesc}"/></textarea></label>
<label>Colour <input type="text" name="sdiClassificationColor" value="<c:out value='${sdiClassificationColor}'/>"/></label>
<input type="submit" value="Save"/>
</form>
<p>Names in use: <c:out value="${sdiClassificationNamesList}"/></p>
</body></html>
