<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- Load Metadata Config XML: what MetaDataServlet.loadMMMetadataConfigTreeXML puts in the request for the view "../loadMetadataConfigXML". --%>
<!DOCTYPE html>
<html>
<head><title>Load Metadata Config XML</title></head>
<body>
<h3>Load Metadata Config XML</h3>
<h4>metadataConfigTreeXMLStr</h4>
<%= show(request.getAttribute("metadataConfigTreeXMLStr")) %>
</body>
</html>
