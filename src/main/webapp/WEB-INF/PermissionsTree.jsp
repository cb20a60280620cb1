<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,org.apache.commons.text.StringEscapeUtils" %><?xml version="1.0" encoding="UTF-8"?>
<%-- Permission tree of a role: the whole tree (PermissionsXML) or the permissions under node id (Permissions). --%>
<% if (request.getAttribute("PermissionsXML") != null) { %><%= request.getAttribute("PermissionsXML") %><% } else { List perms = (List) request.getAttribute("Permissions"); %><tree id="<%= StringEscapeUtils.escapeXml10(String.valueOf(request.getAttribute("id"))) %>">
<% if (perms != null) for (Object o : perms) { com.ads.users.permissions.Permission p = (com.ads.users.permissions.Permission) o; %>  <item id="<%= StringEscapeUtils.escapeXml10(String.valueOf(p.getId())) %>" text="<%= StringEscapeUtils.escapeXml10(String.valueOf(p.getDescription())) %>" checked="<%= p.isEnabled() ? "1" : "" %>" child="<%= p.getChildPermissions().isEmpty() ? "0" : "1" %>"/>
<% } %></tree><% } %>
