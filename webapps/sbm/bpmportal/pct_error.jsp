<%@ page contentType="text/html; charset=UTF-8" %>
<%-- error page of pct/servlet/PctServlet (included): the exception of the page key that failed --%>
<% Object e = request.getAttribute("javax.servlet.jsp.jspException"); %>
<html><head><title>Error</title></head>
<body><h1>Error</h1><p><%= e == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(((Throwable) e).getMessage())) %></p></body></html>
