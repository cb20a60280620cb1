<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- RDMAudit History: what ReferenceCategoryAction.java puts in the request for the view "../referencedatamanager/RDMAuditHistory". --%>
<!DOCTYPE html>
<html>
<head><title>RDMAudit History</title></head>
<body>
<h3>RDMAudit History</h3>
<h4>historyList</h4>
<%= show(request.getAttribute("historyList")) %>
</body>
</html>
