<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- ExportsTree (MappingServlet.exportTree, MappingServlet.gapAnalysisTree, ReleaseAction): what the controller puts in the request. --%>
<%= page(request, "ExportsTree", "projId", "subId", "exportAll", "mapcriteria", "activeMapFlag", "treeType", "selectedMapsList", "projectVoList") %>
