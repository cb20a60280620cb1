<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- ROIDashboard: what ROIAction.java puts in the request for the view "ROIDashboard/ROIDashboard". --%>
<!DOCTYPE html>
<html>
<head><title>ROIDashboard</title></head>
<body>
<h3>ROIDashboard</h3>
</body>
</html>
