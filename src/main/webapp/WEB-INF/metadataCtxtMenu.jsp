<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Metadata Context Menu: the view "../metadataCtxtMenu" of MetaDataServlet.loadMDCtxtMenu, which puts nothing in the request. --%>
<!DOCTYPE html>
<html>
<head><title>Metadata Context Menu</title></head>
<body>
<h3>Metadata Context Menu</h3>
</body>
</html>
