<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,com.ads.api.beans.kv.KeyValue,org.apache.commons.text.StringEscapeUtils" %>
<%-- Key values of an object (parent="true") or the sub key values of one key value (parent="false"). --%>
<%! private static String h(Object o) { return o == null ? "" : StringEscapeUtils.escapeHtml4(String.valueOf(o)); } %>
<% List<KeyValue> keyValues = (List<KeyValue>) request.getAttribute("KeyValuesList"); %>
<table border="1" id="keyValueGrid<%= h(request.getAttribute("displayId")) %>" data-parent="<%= h(request.getAttribute("parent")) %>">
  <tr><th>Key</th><th>Value</th><th>Type</th></tr>
<% if (keyValues != null) for (KeyValue kv : keyValues) { %>
  <tr data-id="<%= kv.getId() %>"><td><%= h(kv.getKey()) %></td><td><%= h(kv.getValue()) %></td><td><%= h(kv.getUIType()) %></td></tr>
<% } %>
</table>
