<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/ResourceManager/_show.jspf" %>
<%-- DiscoverAssetsSettings (SettingsAction.settingsDiscoverAssetsManager): what the controller puts in the request. --%>
<!DOCTYPE html>
<html>
<head><title>DiscoverAssetsSettings</title></head>
<body>
<h3>DiscoverAssetsSettings</h3>
<% for (String name : new String[] { "userId", "version", "isUserLdap" }) { %><div class="attribute"><b><%= h(name) %></b> <%= show(request.getAttribute(name)) %></div>
<% } %>
</body>
</html>
