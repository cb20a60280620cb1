<%@ page contentType="text/xml; charset=UTF-8" trimDirectiveWhitespaces="true" %><jsp:include page="/WEB-INF/comboXML.jsp"/>
