<%@ page contentType="text/plain; charset=UTF-8" pageEncoding="UTF-8" %><%= request.getAttribute("getTableKeyValue") == null ? "" : request.getAttribute("getTableKeyValue") %>
