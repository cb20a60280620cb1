<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Codemap Publish Tree: what CSMEnvironmentAction.java, CodeMappingsPublishAction.java put in the request for the view "../loadCodemapPublishTree". --%>
<!DOCTYPE html>
<html>
<head><title>Load Codemap Publish Tree</title></head>
<body>
<h3>Load Codemap Publish Tree</h3>
<h4>environmentsList</h4>
<%= show(request.getAttribute("environmentsList")) %>
<h4>id</h4>
<%= show(request.getAttribute("id")) %>
<h4>loadFlag</h4>
<%= show(request.getAttribute("loadFlag")) %>
<h4>publishedCodemapsList</h4>
<%= show(request.getAttribute("publishedCodemapsList")) %>
</body>
</html>
