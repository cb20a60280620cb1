<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,org.apache.commons.text.StringEscapeUtils" %>
<%-- Rows read from the uploaded workbook (session attribute validationsDataList), first row as header. --%>
<%! private static String h(Object o) { return o == null ? "" : StringEscapeUtils.escapeHtml4(String.valueOf(o)); } %>
<%
  List<LinkedHashMap<String, String>> rows = (List<LinkedHashMap<String, String>>) session.getAttribute("validationsDataList");
  String title = (String) request.getAttribute("gridTitle");
%>
<!DOCTYPE html>
<html>
<head><title><%= title == null ? "Key Values to Import" : h(title) %></title></head>
<body>
<h3><%= title == null ? "Key Values to Import" : h(title) %></h3>
<p>Object type <%= h(request.getAttribute("objecttypeId")) %>, object <%= h(request.getAttribute("nodeid")) %>,
   <%= rows == null ? 0 : Math.max(rows.size() - 1, 0) %> row(s).</p>
<table border="1" id="keyValueImportGrid">
<% if (rows != null) { boolean header = true; for (LinkedHashMap<String, String> row : rows) { %>
  <tr><% for (String cell : row.values()) { if (header) { %><th><%= h(cell) %></th><% } else { %><td><%= h(cell) %></td><% } } %></tr>
<% header = false; } } %>
</table>
</body>
</html>
