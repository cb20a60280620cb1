<%@ page contentType="text/html; charset=UTF-8" import="com.brivonix.util.LanguageUtil" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<!DOCTYPE html>
<html><head><title>Done</title></head>
<body>
<div id="result" data-option="<c:out value='${option}'/>" data-flag="<c:out value='${flag}'/>">
<p><c:out value="${List}"/></p>
<c:if test="${not empty result}"><p><%= LanguageUtil.getLangPropertyescapeHtmlChars(session, String.valueOf(request.getAttribute("result"))) %></p></c:if>
<c:if test="${not empty SESSION_ERROR_OBJECT}"><p class="error"><c:out value="${SESSION_ERROR_OBJECT}"/></p></c:if>
</div>
</body></html>
