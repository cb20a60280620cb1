<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- A plugin to change, given by the pluginId parameter (Plugins.editPlugin puts the access choices, "OPTIONS", and the names in use, "responseText", in the request). --%>
<!DOCTYPE html>
<html><head><title>Edit a plugin</title></head>
<body>
<h3>Edit a plugin</h3>
<form method="post" enctype="multipart/form-data" action="${pageContext.request.contextPath}/updatePlugin.erwin?${_csrf.parameterName}=${_csrf.token}">
<input type="hidden" name="operation" value="editPlugin"/>
<input type="hidden" name="pluginId" value="<c:out value='${param.pluginId}'/>"/>
<label>Name <input type="text" name="pluginName" maxlength="255"/></label>
<label>Link <input type="text" name="pluginUrl"/></label>
<label>Description <textarea name="description"></textarea></label>
<label>Access <select name="access"><c:forEach var="o" items="${OPTIONS}"><option value="<c:out value='${o.value}'/>"><c:out value="${o.text}"/></option></c:forEach></select></label>
<label>Icon <input type="file" name="upload"/></label>
<input type="submit" value="Save"/>
</form>
<p>Names in use: <c:out value="${responseText}"/></p>
</body></html>
