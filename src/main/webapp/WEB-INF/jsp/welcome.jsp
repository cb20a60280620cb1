<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<!DOCTYPE html>
<html><head><title>Sign in</title></head>
<body>
<h1>Sign in</h1>
<c:if test="${not empty param.passwordwrong}"><p class="error" id="loginError"><c:out value="${param.passwordwrong}"/></p></c:if>
<c:if test="${not empty requestScope.passwordwrong}"><p class="error" id="loginMessage"><c:out value="${requestScope.passwordwrong}"/></p></c:if>
<c:if test="${not empty sessionScope.ERROR}"><p class="error" id="loginStatus"><c:out value="${sessionScope.ERROR.statusMessage}"/></p></c:if>
<form method="post" action="${pageContext.request.contextPath}/j_spring_security_check">
  <label>Login ID <input type="text" name="j_username" autocomplete="username"/></label>
  <label>Password <input type="password" name="j_password" autocomplete="current-password"/></label>
  <c:if test="${not empty _csrf}"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/></c:if>
  <button type="submit">Sign in</button>
</form>
</body></html>
