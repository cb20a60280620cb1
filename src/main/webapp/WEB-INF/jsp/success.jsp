<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<%-- The plain answer of a request that ended without its own page: the message (List) it left. --%>
<!DOCTYPE html>
<html><head><title>Done</title></head>
<body>
<p><c:out value="${List}"/></p>
</body></html>
