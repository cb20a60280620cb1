<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<!DOCTYPE html>
<html><head><title>Database error</title></head>
<body>
<p class="error">The request could not be completed: the database reported an error.</p>
<c:if test="${not empty SESSION_ERROR_OBJECT}"><p><c:out value="${SESSION_ERROR_OBJECT}"/></p></c:if>
<c:if test="${not empty errorMessage}"><p><c:out value="${errorMessage}"/></p></c:if>
</body></html>
