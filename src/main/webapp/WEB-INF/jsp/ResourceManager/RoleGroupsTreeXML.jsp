<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,org.apache.commons.text.StringEscapeUtils" %><?xml version="1.0" encoding="UTF-8"?>
<%-- Role groups tree (List of RolesGroup). --%>
<% List groups = (List) request.getAttribute("List"); %><tree id="0">
<% if (groups != null) for (Object o : groups) { com.quarazo.resourcemanager.form.RolesGroup g = (com.quarazo.resourcemanager.form.RolesGroup) o; %>  <item id="<%= g.getId() %>" text="<%= StringEscapeUtils.escapeXml10(String.valueOf(g.getName())) %>"/>
<% } %></tree>
