<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The plugins the user may open (Plugins.pluginPopupGrid puts "pluginList" in the request). --%>
<!DOCTYPE html>
<html><head><title>Plugins</title></head>
<body>
<h3>Plugins</h3>
<table border="1">
<tr><th></th><th>Name</th><th>Link</th><th>Description</th><th>Access</th></tr>
<c:forEach var="p" items="${pluginList}">
<tr><td><img src="${pageContext.request.contextPath}/imageaction/execute.erwin?IMG_ID=<c:out value='${p.PLUGIN_ID}'/>" width="16" height="16" alt=""/></td>
<td><c:out value="${p.PLUGIN_NAME}"/></td><td><a href="<c:out value='${p.PLUGIN_URL}'/>" target="_blank"><c:out value="${p.PLUGIN_URL}"/></a></td>
<td><c:out value="${p.DESCRIPTION}"/></td><td><c:out value="${p.ACCESS}"/></td></tr>
</c:forEach>
</table>
</body></html>
