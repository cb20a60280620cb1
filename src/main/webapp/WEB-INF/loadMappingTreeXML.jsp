<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %><?xml version="1.0" encoding="UTF-8"?>
<%-- loadMappingTreeXML (MappingServlet.loadMappingTreeXML): what the controller puts in the request, one element each. --%>
<%= xml(request, "projectsList") %>
