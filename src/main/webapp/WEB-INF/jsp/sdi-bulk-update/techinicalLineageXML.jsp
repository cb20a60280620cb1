<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,org.apache.commons.text.StringEscapeUtils" %><?xml version="1.0" encoding="UTF-8"?>
<%-- Technical metadata (columns) on a lineage, one page of the SDI bulk update grid: columnList, totalCount,
     posStart, isMaster, sdiColorsBySdiClassNames. A row is a Map of fields or a single value. --%>
<%! private static String x(Object o) { return o == null ? "" : StringEscapeUtils.escapeXml10(String.valueOf(o)); } %>
<% List rows = (List) request.getAttribute("columnList"); int i = 0; %><rows total_count="<%= x(request.getAttribute("totalCount")) %>" pos="<%= x(request.getAttribute("posStart")) %>" isMaster="<%= x(request.getAttribute("isMaster")) %>">
<userdata name="sdiColors"><%= x(request.getAttribute("sdiColorsBySdiClassNames")) %></userdata>
<% if (rows != null) for (Object o : rows) { i++; if (o instanceof Map) { Map<?, ?> row = (Map<?, ?>) o; Object id = row.containsKey("objectId") ? row.get("objectId") : row.containsKey("STCM_ID") ? row.get("STCM_ID") : i; %><row id="<%= x(id) %>">
<% for (Map.Entry<?, ?> e : row.entrySet()) { %>  <cell name="<%= x(e.getKey()) %>"><%= x(e.getValue()) %></cell>
<% } %></row>
<% } else { %><row id="<%= i %>"><cell><%= x(o) %></cell></row>
<% } } %></rows>
