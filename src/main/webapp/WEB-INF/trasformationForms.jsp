<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- trasformationForms (TransformationServlet.editTrasformationForm, TransformationServlet.loadTransformationForm, TransformationServlet.updateTrasformationForm): what the controller puts in the request. --%>
<%= page(request, "trasformationForms", "transformationLevel", "formMode", "jsonArray", "transformationsList", "Project_ETLs", "editTransformationLevel", "transvo") %>
