<%@ page contentType="text/html; charset=UTF-8" %>
<%-- error page of the tunnel servlet --%>
<% Object e = request.getAttribute("javax.servlet.jsp.jspException"); %>
<html><head><title>Tunnel error</title></head>
<body><h1>Tunnel error</h1><p><%= e == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(((Throwable) e).getMessage())) %></p></body></html>
