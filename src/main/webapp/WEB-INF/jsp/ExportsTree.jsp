<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ include file="/WEB-INF/MappingManager/_attributes.jspf" %>
<%-- ExportsTree (MappingServlet.exportTree, MappingServlet.gapAnalysisTree): what the controller puts in the request. --%>
<%= page(request, "ExportsTree", "projId", "subId", "exportAll", "mapcriteria", "treeType", "selectedMapsList", "projectVoList") %>
