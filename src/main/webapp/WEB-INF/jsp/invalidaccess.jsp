<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<!DOCTYPE html>
<html><head><title>Access denied</title></head>
<body>
<p class="error">You do not have permission for this action.</p>
<c:if test="${not empty webResponseType}"><span id="webResponseType"><c:out value="${webResponseType}"/></span></c:if>
</body></html>
