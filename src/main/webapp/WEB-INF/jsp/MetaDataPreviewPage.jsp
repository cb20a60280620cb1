<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Meta Data Preview Page: what CommonAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>Meta Data Preview Page</title></head>
<body>
<h3>Meta Data Preview Page</h3>
<h4>List</h4>
<%= show(request.getAttribute("List")) %>
<h4>flag</h4>
<%= show(request.getAttribute("flag")) %>
<h4>option</h4>
<%= show(request.getAttribute("option")) %>
<h4>tableAttribs</h4>
<%= show(request.getAttribute("tableAttribs")) %>
<h4>importedFileName</h4>
<%= show(request.getAttribute("importedFileName")) %>
<h4>envName</h4>
<%= show(request.getAttribute("envName")) %>
<h4>dbType</h4>
<%= show(request.getAttribute("dbType")) %>
<h4>loginuser</h4>
<%= show(request.getAttribute("loginuser")) %>
<h4>systemId</h4>
<%= show(request.getAttribute("systemId")) %>
<h4>sysName</h4>
<%= show(request.getAttribute("sysName")) %>
<h4>bFreshUpload</h4>
<%= show(request.getAttribute("bFreshUpload")) %>
<h4>bEnableHeader</h4>
<%= show(request.getAttribute("bEnableHeader")) %>
<h4>bSkipHeader</h4>
<%= show(request.getAttribute("bSkipHeader")) %>
<h4>fromMetadata</h4>
<%= show(request.getAttribute("fromMetadata")) %>
<h4>bUpdateUpload</h4>
<%= show(request.getAttribute("bUpdateUpload")) %>
<h4>deleteExisting</h4>
<%= show(request.getAttribute("deleteExisting")) %>
<h4>doInserts</h4>
<%= show(request.getAttribute("doInserts")) %>
<h4>isFromMM</h4>
<%= show(request.getAttribute("isFromMM")) %>
<h4>systemEnvId</h4>
<%= show(request.getAttribute("systemEnvId")) %>
</body>
</html>
