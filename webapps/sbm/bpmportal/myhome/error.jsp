<%@ page contentType="text/html; charset=UTF-8" %>
<%-- error page of the mvc2 Controller: the exception of the invalid view --%>
<% Object e = request.getAttribute("javax.servlet.jsp.jspException"); Object code = request.getAttribute("Error_Code"); %>
<html><head><title>Error</title></head>
<body><h1>Error</h1><p><%= e == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(((Throwable) e).getMessage())) %></p><p><%= code == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(code)) %></p></body></html>
