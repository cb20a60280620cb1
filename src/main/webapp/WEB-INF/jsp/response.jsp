<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %><jsp:include page="/WEB-INF/responsePage.jsp"/>
