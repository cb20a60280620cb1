<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- bgnewbusinesstermform: what BusinessTermsAction.java puts in the request for the view "bgnewbusinesstermform". --%>
<!DOCTYPE html>
<html>
<head><title>bgnewbusinesstermform</title></head>
<body>
<h3>bgnewbusinesstermform</h3>
<form method="post" action="<%= request.getContextPath() %>/businessterm/saveBusinessTerm.erwin">
<%= csrfField(request) %>
<input type="hidden" name="dataGovernance" value="[]"/>
<table>
<tr><td><label for="categoryId">Catalog id</label></td><td><input type="text" id="categoryId" name="categoryId" value="<%= h(request.getParameter("categoryId")) %>"/></td></tr>
<tr><td><label for="businessTermName">Name</label></td><td><input type="text" id="businessTermName" name="businessTermName" value="<%= h(request.getParameter("businessTermName")) %>"/></td></tr>
<tr><td><label for="definition">Definition</label></td><td><input type="text" id="definition" name="definition" value="<%= h(request.getParameter("definition")) %>"/></td></tr>
<tr><td><label for="description">Description</label></td><td><input type="text" id="description" name="description" value="<%= h(request.getParameter("description")) %>"/></td></tr>
<tr><td><label for="notes">Notes</label></td><td><input type="text" id="notes" name="notes" value="<%= h(request.getParameter("notes")) %>"/></td></tr>
<tr><td><label for="acronym">Acronym</label></td><td><input type="text" id="acronym" name="acronym" value="<%= h(request.getParameter("acronym")) %>"/></td></tr>
</table>
<input type="submit" value="Save business term"/>
</form>
<h4>SDIenabled</h4>
<%= show(request.getAttribute("SDIenabled")) %>
<h4>bgmTermClassificationTypeshm</h4>
<%= show(request.getAttribute("bgmTermClassificationTypeshm")) %>
<h4>bgmTermDataCollectionTypeshm</h4>
<%= show(request.getAttribute("bgmTermDataCollectionTypeshm")) %>
<h4>bgmTermEnableStatusmap</h4>
<%= show(request.getAttribute("bgmTermEnableStatusmap")) %>
<h4>bgmTermMeaningCategoryTypeshm</h4>
<%= show(request.getAttribute("bgmTermMeaningCategoryTypeshm")) %>
<h4>bgmTermObjectTypeshm</h4>
<%= show(request.getAttribute("bgmTermObjectTypeshm")) %>
<h4>bgmTermStatushm</h4>
<%= show(request.getAttribute("bgmTermStatushm")) %>
<h4>businessTermForm</h4>
<%= show(request.getAttribute("businessTermForm")) %>
<h4>businessTermsList</h4>
<%= show(request.getAttribute("businessTermsList")) %>
<h4>formMode</h4>
<%= show(request.getAttribute("formMode")) %>
<h4>keysList</h4>
<%= show(request.getAttribute("keysList")) %>
<h4>parentCategoryId</h4>
<%= show(request.getAttribute("parentCategoryId")) %>
<h4>rowCount</h4>
<%= show(request.getAttribute("rowCount")) %>
<h4>sdiClassificationJSON</h4>
<%= show(request.getAttribute("sdiClassificationJSON")) %>
<h4>sdiClassificationMap</h4>
<%= show(request.getAttribute("sdiClassificationMap")) %>
<h4>stewardListhm</h4>
<%= show(request.getAttribute("stewardListhm")) %>
<h4>validation</h4>
<%= show(request.getAttribute("validation")) %>
</body>
</html>
