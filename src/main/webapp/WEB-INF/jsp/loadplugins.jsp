<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- Every plugin (Plugins.getPlugins puts "pluginList" in the request). --%>
<!DOCTYPE html>
<html><head><title>Plugins</title></head>
<body>
<h3>Plugins</h3>
<c:set var="rowIds"><c:forEach var="p" items="${pluginList}" varStatus="st"><c:out value="${p.PLUGIN_ID}"/><c:if test="${!st.last}">,</c:if></c:forEach></c:set>
<p><a href="${pageContext.request.contextPath}/addPlugin.erwin?rowIds=<c:out value='${rowIds}'/>">Add a plugin</a></p>
<table border="1">
<tr><th></th><th>Name</th><th>Link</th><th>Description</th><th>Access</th><th></th><th></th></tr>
<c:forEach var="p" items="${pluginList}">
<tr><td><img src="${pageContext.request.contextPath}/imageaction/execute.erwin?IMG_ID=<c:out value='${p.PLUGIN_ID}'/>" width="16" height="16" alt=""/></td>
<td><c:out value="${p.PLUGIN_NAME}"/></td><td><a href="<c:out value='${p.PLUGIN_URL}'/>" target="_blank"><c:out value="${p.PLUGIN_URL}"/></a></td>
<td><c:out value="${p.DESCRIPTION}"/></td><td><c:out value="${p.ACCESS}"/></td><td><a href="${pageContext.request.contextPath}/editPlugin.erwin?pluginId=<c:out value='${p.PLUGIN_ID}'/>">Edit</a></td>
<td><form method="post" action="${pageContext.request.contextPath}/deletePlugin.erwin"><c:if test="${not empty _csrf}"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/></c:if><input type="hidden" name="pluginId" value="<c:out value='${p.PLUGIN_ID}'/>"/><input type="submit" value="Delete"/></form></td></tr>
</c:forEach>
</table>
</body></html>
