<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- BusinessGlossaryManagerTabs (SettingsAction.businessGlossaryManager): what the controller puts in the request. --%>
<%= page(request, "BusinessGlossaryManagerTabs", "bgmTermClassificationTypeshm", "bgmTermDataCollectionTypeshm", "bgmTermMeaningCategoryTypeshm", "bgmTermObjectTypeshm", "userId", "version", "isUserLdap") %>
