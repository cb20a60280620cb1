<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="c" uri="jakarta.tags.core" %>
<div id="optionsPopupGrid" data-requested-module="<c:out value='${requestScope.requestedModule}'/>"
     data-first-time="<c:out value='${requestScope.firstTime}'/>" data-saml-user="<c:out value='${requestScope.isUserSaml}'/>">
  <p id="loginUserName"><c:out value="${requestScope.loginUserName}"/></p>
  <c:if test="${not empty requestScope.pendingsCount}"><p id="pendingsCount"><c:out value="${requestScope.pendingsCount}"/></p></c:if>
</div>
