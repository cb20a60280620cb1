<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Same grid as UploadKeyValueGridData, for sub key values. --%>
<% request.setAttribute("gridTitle", "Sub Key Values to Import"); %>
<jsp:include page="UploadKeyValueGridData.jsp"/>
