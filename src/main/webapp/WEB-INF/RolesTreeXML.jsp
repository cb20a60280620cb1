<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,org.apache.commons.text.StringEscapeUtils" %><?xml version="1.0" encoding="UTF-8"?>
<%-- Roles tree (List of RolesVo). --%>
<% List roles = (List) request.getAttribute("List"); %><tree id="0">
<% if (roles != null) for (Object o : roles) { com.brivonix.resourcemanager.vo.RolesVo r = (com.brivonix.resourcemanager.vo.RolesVo) o; %>  <item id="<%= StringEscapeUtils.escapeXml10(String.valueOf(r.getRoleId())) %>" text="<%= StringEscapeUtils.escapeXml10(String.valueOf(r.getRoleName())) %>"><userdata name="roleType"><%= StringEscapeUtils.escapeXml10(String.valueOf(r.getRoleType())) %></userdata></item>
<% } %></tree>
