<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/_bgshow.jspf" %>
<%-- RMGlobal Search Result: what RMGlobalSearchAction.java puts in the request for this view. --%>
<!DOCTYPE html>
<html>
<head><title>RMGlobal Search Result</title></head>
<body>
<h3>RMGlobal Search Result</h3>
<h4>resulttype</h4>
<%= show(request.getAttribute("resulttype")) %>
<h4>rmprojectSearchList</h4>
<%= show(request.getAttribute("rmprojectSearchList")) %>
<h4>rmreleaseSearchList</h4>
<%= show(request.getAttribute("rmreleaseSearchList")) %>
<h4>rmreleaseObjectSearchList</h4>
<%= show(request.getAttribute("rmreleaseObjectSearchList")) %>
</body>
</html>
