<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Automapcontextmenu: what MetaDataServlet.loadAutoMapMDCtxMenu puts in the request for the view "automapcontextmenu". --%>
<!DOCTYPE html>
<html>
<head><title>Automapcontextmenu</title></head>
<body>
<h3>Automapcontextmenu</h3>
</body>
</html>
