<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- EditSubjectArea (MappingServlet.editSubjectArea): what the controller puts in the request. --%>
<%= page(request, "EditSubjectArea", "editSubjectNames", "checkSubjUserFieldFlag", "MappingManagerForm") %>
