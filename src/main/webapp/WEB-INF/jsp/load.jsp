<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- Add or edit a data steward (SystemManagerSettingsAction.create puts "dataStewardsNamesList" in the request, edit puts "formFieldData"). --%>
<!DOCTYPE html>
<html><head><title>Data steward</title></head>
<body>
<h3>Data steward</h3>
<c:choose><c:when test="${empty formFieldData}"><c:set var="target" value="add.erwin"/></c:when><c:otherwise><c:set var="target" value="update.erwin"/></c:otherwise></c:choose>
<form method="post" action="${pageContext.request.contextPath}/systemmanagersettings/${target}"><c:if test="${not empty _csrf}"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/></c:if>
<input type="hidden" name="fieldDataId" value="<c:out value='${formFieldData.fieldDataId}'/>"/>
<input type="hidden" name="oldDataStewardName" value="<c:out value='${formFieldData.fieldData}'/>"/>
<label>Name <input type="text" name="fieldData" maxlength="255" value="<c:out value='${formFieldData.fieldData}'/>"/></label>
<input type="submit" value="Save"/>
</form>
<c:if test="${not empty dataStewardsNamesList}"><p>Names in use: <c:out value="${dataStewardsNamesList}"/></p></c:if>
</body></html>
