<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html><head><title>Signed in</title></head>
<body><p>You are signed in. <a href="${pageContext.request.contextPath}/logout.erwin">Sign out</a></p></body></html>
