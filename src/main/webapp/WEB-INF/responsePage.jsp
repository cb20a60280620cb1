<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %>${requestScope.responseText}${requestScope.requestStatus}
