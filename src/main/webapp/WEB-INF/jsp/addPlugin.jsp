<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A new plugin (Plugins.addPlugin puts the access choices, "OPTIONS", the names in use, "RESPONSE_TEXT", and the ids of the listed plugins, "rowIds", in the request). --%>
<!DOCTYPE html>
<html><head><title>Add a plugin</title></head>
<body>
<h3>Add a plugin</h3>
<form method="post" enctype="multipart/form-data" action="${pageContext.request.contextPath}/updatePlugin.erwin?${_csrf.parameterName}=${_csrf.token}">
<input type="hidden" name="operation" value="addPlugin"/>
<input type="hidden" name="rowIds" value="<c:out value='${rowIds}'/>"/>
<label>Name <input type="text" name="pluginName" maxlength="255"/></label>
<label>Link <input type="text" name="pluginUrl"/></label>
<label>Description <textarea name="description"></textarea></label>
<label>Access <select name="access"><c:forEach var="o" items="${OPTIONS}"><option value="<c:out value='${o.value}'/>"><c:out value="${o.text}"/></option></c:forEach></select></label>
<label>Icon <input type="file" name="upload"/></label>
<input type="submit" value="Save"/>
</form>
<p>Names in use: <c:out value="${RESPONSE_TEXT}"/></p>
</body></html>
