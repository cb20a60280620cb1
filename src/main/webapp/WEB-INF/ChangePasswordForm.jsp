<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<!DOCTYPE html>
<html><head><title>Change password</title></head>
<body>
<h1>Change password</h1>
<form method="post" action="${pageContext.request.contextPath}/changePassword.erwin">
  <label>Old password <input type="password" name="oldPwd" autocomplete="current-password"/></label>
  <label>New password <input type="password" name="newPwd" autocomplete="new-password"/></label>
  <c:if test="${not empty _csrf}"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/></c:if>
  <button type="submit">Change password</button>
</form>
</body></html>
