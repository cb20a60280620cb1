<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,org.apache.commons.text.StringEscapeUtils" %><?xml version="1.0" encoding="UTF-8"?>
<%-- Projects tree for lineage (projectsList). --%>
<% List projects = (List) request.getAttribute("projectsList"); %><tree id="0">
<% if (projects != null) for (Object o : projects) { com.brivonix.resourcemanager.vo.ProjectDetailsVo p = (com.brivonix.resourcemanager.vo.ProjectDetailsVo) o; %>  <item id="P_<%= StringEscapeUtils.escapeXml10(String.valueOf(p.getProjId())) %>" text="<%= StringEscapeUtils.escapeXml10(String.valueOf(p.getProjName())) %>" child="1"/>
<% } %></tree>
