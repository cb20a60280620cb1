<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,org.apache.commons.text.StringEscapeUtils" %><?xml version="1.0" encoding="UTF-8"?>
<%-- Columns associated with a mind map object, one page of the SDI bulk update grid: columnList (List of Map of
     column fields), totalCount, posStart, isMaster, sdiColorsBySdiClassNames (SDI class colours). --%>
<%! private static String x(Object o) { return o == null ? "" : StringEscapeUtils.escapeXml10(String.valueOf(o)); } %>
<% List rows = (List) request.getAttribute("columnList"); int i = 0; %><rows total_count="<%= x(request.getAttribute("totalCount")) %>" pos="<%= x(request.getAttribute("posStart")) %>" isMaster="<%= x(request.getAttribute("isMaster")) %>">
<userdata name="sdiColors"><%= x(request.getAttribute("sdiColorsBySdiClassNames")) %></userdata>
<% if (rows != null) for (Object o : rows) { Map<?, ?> row = (Map<?, ?>) o; Object id = row.containsKey("objectId") ? row.get("objectId") : row.containsKey("id") ? row.get("id") : i; i++; %><row id="<%= x(id) %>">
<% for (Map.Entry<?, ?> e : row.entrySet()) { %>  <cell name="<%= x(e.getKey()) %>"><%= x(e.getValue()) %></cell>
<% } %></row>
<% } %></rows>
