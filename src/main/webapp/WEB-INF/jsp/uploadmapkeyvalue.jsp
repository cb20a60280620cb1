<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="org.apache.commons.text.StringEscapeUtils" %>
<%-- Entry to the key value upload of the selected tree item. --%>
<%! private static String h(Object o) { return o == null ? "" : StringEscapeUtils.escapeHtml4(String.valueOf(o)); } %>
<!DOCTYPE html>
<html>
<head><title>Upload Extended Properties</title></head>
<body>
<h3>Upload Extended Properties <%= h(request.getAttribute("selectedTreeItem")) %></h3>
<p><a href="<%= request.getContextPath() %>/uploadKeyValue.erwin?nodeid=<%= h(request.getAttribute("nodeid")) %>&amp;objecttypeId=<%= h(request.getAttribute("objecttypeId")) %>&amp;isSubKeyValues=false">Upload key values</a></p>
<input type="hidden" id="moduleNameForGlobalSearch" value="<%= h(request.getAttribute("moduleNameForGlobalSearch")) %>"/>
</body>
</html>
