<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,org.apache.commons.text.StringEscapeUtils" %><?xml version="1.0" encoding="UTF-8"?>
<%-- Options of a combo box. loadFlag PROFILESGRIDCOMBO (PROFILESCOMBO): the grid profiles (profilesVoList, a map of
     profile id to name), the default one (defaultProfileId) selected; or the release manager's and the reference data
     publish environments' options (combolist, a map of id to name). --%>
<% Object list = request.getAttribute("profilesVoList");
   String selected = String.valueOf(request.getAttribute("defaultProfileId")); %><complete>
<% if (("PROFILESGRIDCOMBO".equals(request.getAttribute("loadFlag")) || "PROFILESCOMBO".equals(request.getAttribute("loadFlag"))) && list instanceof Map) for (Object o : ((Map) list).entrySet()) { Map.Entry e = (Map.Entry) o; %>  <option value="<%= StringEscapeUtils.escapeXml10(String.valueOf(e.getKey())) %>"<%= selected.equals(String.valueOf(e.getKey())) ? " selected=\"1\"" : "" %>><%= StringEscapeUtils.escapeXml10(String.valueOf(e.getValue())) %></option>
<% } %><% Object combolist = request.getAttribute("combolist");
   if (combolist instanceof Map) for (Object o : ((Map) combolist).entrySet()) { Map.Entry e = (Map.Entry) o; %>  <option value="<%= StringEscapeUtils.escapeXml10(String.valueOf(e.getKey())) %>"><%= StringEscapeUtils.escapeXml10(String.valueOf(e.getValue())) %></option>
<% } %></complete>
