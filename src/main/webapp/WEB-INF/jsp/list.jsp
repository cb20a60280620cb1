<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The data stewards of the system manager settings (SystemManagerSettingsAction.listing puts "formFieldDataList" in the request). --%>
<!DOCTYPE html>
<html><head><title>Data stewards</title></head>
<body>
<h3>Data stewards</h3>
<c:set var="names">[<c:forEach var="k" items="${formFieldDataList}" varStatus="st">"<c:out value='${k.fieldData}'/>"<c:if test="${!st.last}">,</c:if></c:forEach>]</c:set>
<c:url var="addUrl" value="/systemmanagersettings/create.erwin"><c:param name="dataStewardsNamesList" value="${names}"/></c:url>
<p><a href="<c:out value='${addUrl}'/>">Add a data steward</a></p>
<table border="1">
<tr><th>Name</th><th></th><th></th></tr>
<c:forEach var="k" items="${formFieldDataList}">
<tr><td><c:out value="${k.fieldData}"/></td>
<td><c:url var="editUrl" value="/systemmanagersettings/edit.erwin"><c:param name="fieldDataId" value="${k.fieldDataId}"/></c:url><a href="<c:out value='${editUrl}'/>">Edit</a></td>
<td><form method="post" action="${pageContext.request.contextPath}/systemmanagersettings/delete.erwin"><c:if test="${not empty _csrf}"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/></c:if><input type="hidden" name="fieldDataId" value="<c:out value='${k.fieldDataId}'/>"/><input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
</body></html>
