<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,org.apache.commons.text.StringEscapeUtils" %><?xml version="1.0" encoding="UTF-8"?>
<%-- Projects tree for lineage (projectsList: project details, or "name$id" texts for a user's own projects). --%>
<% List projects = (List) request.getAttribute("projectsList"); %><tree id="0">
<% if (projects != null) for (Object o : projects) { String pid, pname; if (o instanceof com.brivonix.resourcemanager.vo.ProjectDetailsVo) { com.brivonix.resourcemanager.vo.ProjectDetailsVo p = (com.brivonix.resourcemanager.vo.ProjectDetailsVo) o; pid = String.valueOf(p.getProjId()); pname = String.valueOf(p.getProjName()); } else { String s = String.valueOf(o); int d = s.lastIndexOf('$'); pname = d < 0 ? s : s.substring(0, d); pid = d < 0 ? s : s.substring(d + 1); } %>  <item id="P_<%= StringEscapeUtils.escapeXml10(pid) %>" text="<%= StringEscapeUtils.escapeXml10(pname) %>" child="1"/>
<% } %></tree>
