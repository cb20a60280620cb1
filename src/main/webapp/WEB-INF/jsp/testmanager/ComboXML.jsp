<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" import="java.util.*,org.apache.commons.text.StringEscapeUtils" %><?xml version="1.0" encoding="UTF-8"?>
<%-- Options of a combo box: the steps (type steps, testCaseStepNames) or the documents (type docs,
     testCaseDocNames) of a test case, id to name; the one of id stepId selected. --%>
<% Object list = request.getAttribute("docs".equals(request.getAttribute("type")) ? "testCaseDocNames" : "testCaseStepNames");
   String selected = String.valueOf(request.getAttribute("stepId")); %><complete>
<% if (list instanceof Map) for (Object o : ((Map) list).entrySet()) { Map.Entry e = (Map.Entry) o; %>  <option value="<%= StringEscapeUtils.escapeXml10(String.valueOf(e.getKey())) %>"<%= selected.equals(String.valueOf(e.getKey())) ? " selected=\"1\"" : "" %>><%= StringEscapeUtils.escapeXml10(String.valueOf(e.getValue())) %></option>
<% } %></complete>
