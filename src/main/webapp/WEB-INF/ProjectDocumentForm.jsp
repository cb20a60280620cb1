<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- New (flag new), edit (flag edit) or view (flag view) form of a project document (projectVo). --%>
<!DOCTYPE html>
<html>
<head><title>Project document</title></head>
<body>
<h3>Project document</h3>
<% com.brivonix.resourcemanager.vo.ProjectDocumentVo d = (com.brivonix.resourcemanager.vo.ProjectDocumentVo) request.getAttribute("projectVo");
   String flag = String.valueOf(request.getAttribute("flag")); %>
<% if ("view".equals(flag)) { %><%= show(d) %><% } else { %>
<form method="post" action="<%= request.getContextPath() %><%= "edit".equals(flag) ? "/ProjectDocuments/editProjectDocById.erwin" : "/ProjectDocuments/addProjectDocument.erwin" %>">
<%= csrfField(request) %>
<input type="hidden" name="projectId" value="<%= h(request.getAttribute("projectId")) %>"/>
<input type="hidden" name="projectDocId" value="<%= h(request.getAttribute("projectDocId")) %>"/>
<label>Name <input type="text" name="projectDocName" value="<%= h(d == null ? "" : d.getProjDocName()) %>"/></label><br/>
<label>Intended use <input type="text" name="projectDocIntendedUseDesc" value="<%= h(d == null ? "" : d.getProjDocIntededUseDescr()) %>"/></label><br/>
<label>Reference <input type="text" name="projectDocReference" value="<%= h(d == null ? "" : d.getProjectDocReference()) %>"/></label><br/>
<label>Reference number <input type="text" name="projectDocReferenceNo" value="<%= h(d == null ? "" : d.getProjDocRefNumber()) %>"/></label><br/>
<label>Owner <input type="text" name="projectDocOwner" value="<%= h(d == null ? "" : d.getProjDocOwner()) %>"/></label><br/>
<label>Status <input type="text" name="projectDocStatus" value="<%= h(d == null ? "" : d.getDocumentStatus()) %>"/></label><br/>
<label>Approval required (1 or 0) <input type="text" name="projectDocApprovalFlag" value="<%= h(d == null ? "" : ("Y".equals(d.getApprovalFlag()) ? "1" : "0")) %>"/></label><br/>
<label>Approved by <input type="text" name="approvedBy" value="<%= h(d == null ? "" : d.getApprovedBy()) %>"/></label><br/>
<label>Approved on <input type="text" name="approvedDateTime" value="<%= h(d == null ? "" : d.getAprovalDate()) %>"/></label><br/>
<label>Link <input type="text" name="documentLink" value="<%= h(d == null ? "" : d.getDocumentLink()) %>"/></label><br/>
<label>Attached file <input type="text" name="projectDocObject" value="<%= h(d == null ? "" : d.getAttachDoc()) %>"/></label><br/>
<button type="submit">Save</button>
</form>
<% } %>
<h4>projectName</h4>
<%= show(request.getAttribute("projectName")) %>
<h4>projDocNamesList</h4>
<%= show(request.getAttribute("projDocNamesList")) %>
</body>
</html>
