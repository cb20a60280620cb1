<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<!DOCTYPE html>
<html><head><title>Error</title></head>
<body>
<p class="error"><c:out value="${SESSION_ERROR_OBJECT}"/><c:out value="${errorMessage}"/><c:out value="${List}"/></p>
<c:if test="${not empty responseText}"><p><c:out value="${responseText}"/></p></c:if>
</body></html>
