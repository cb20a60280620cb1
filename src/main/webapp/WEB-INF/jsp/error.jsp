<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The answer of a request that failed: the message (List) it left. --%>
<!DOCTYPE html>
<html><head><title>Error</title></head>
<body>
<p class="error"><c:out value="${List}"/></p>
</body></html>
