<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="org.apache.commons.text.StringEscapeUtils" %>
<%-- Upload form for key values (or sub key values) from a workbook; posts to uploadSubkeyvaluvalidation.erwin. --%>
<%! private static String h(Object o) { return o == null ? "" : StringEscapeUtils.escapeHtml4(String.valueOf(o)); } %>
<!DOCTYPE html>
<html>
<head><title>Upload Key Values</title></head>
<body>
<h3><%= "true".equalsIgnoreCase(String.valueOf(request.getAttribute("isSubKeyValues"))) ? "Upload Sub Key Values" : "Upload Key Values" %></h3>
<form method="post" action="<%= request.getContextPath() %>/uploadSubkeyvaluvalidation.erwin" enctype="multipart/form-data">
  <input type="hidden" name="nodeid" value="<%= h(request.getAttribute("nodeid")) %>"/>
  <input type="hidden" name="objecttypeId" value="<%= h(request.getAttribute("objecttypeId")) %>"/>
  <input type="hidden" name="isSubKeyValues" value="<%= h(request.getAttribute("isSubKeyValues")) %>"/>
  <input type="hidden" name="usageLevel" value="<%= h(request.getAttribute("usageLevel")) %>"/>
  <% if (request.getAttribute("_csrf") != null) { org.springframework.security.web.csrf.CsrfToken t = (org.springframework.security.web.csrf.CsrfToken) request.getAttribute("_csrf"); %>
  <input type="hidden" name="<%= h(t.getParameterName()) %>" value="<%= h(t.getToken()) %>"/>
  <% } %>
  <label>Workbook <input type="file" name="upload" accept=".xls,.xlsx"/></label>
  <button type="submit">Upload</button>
</form>
</body>
</html>
