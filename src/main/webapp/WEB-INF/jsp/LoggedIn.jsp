<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html><head><title>Signed in</title></head>
<body><p>You are signed in. <a href="${pageContext.request.contextPath}/logout.erwin?${_csrf.parameterName}=${_csrf.token}">Sign out</a></p></body></html>
