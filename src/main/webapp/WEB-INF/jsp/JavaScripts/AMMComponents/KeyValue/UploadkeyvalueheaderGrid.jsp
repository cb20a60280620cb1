<%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" import="org.apache.commons.text.StringEscapeUtils" %><?xml version="1.0" encoding="UTF-8"?>
<%-- Header columns of the key value import grid for the object type named objectTypeName. --%>
<rows objectTypeName="<%= StringEscapeUtils.escapeXml10(String.valueOf(request.getAttribute("objectTypeName"))) %>">
  <head>
    <column id="KEY_NAME" type="ed">Key Name</column>
    <column id="KEY_VALUE" type="ed">Key Value</column>
    <column id="KV_TYPE" type="ed">Type</column>
    <column id="DEFAULTVALUE" type="ed">Default Value</column>
  </head>
</rows>
