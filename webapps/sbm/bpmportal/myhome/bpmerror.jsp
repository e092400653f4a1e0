<%@ page contentType="text/html; charset=UTF-8" %>
<%-- error page of the BizManage applet back end (bizmanage/util/servlet/BizManageUtil): the Throwable it caught --%>
<% Object e = request.getAttribute("javax.servlet.jsp.jspException"); %>
<html><head><title>Error</title></head>
<body><h1>Error</h1><p><%= e == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(e)) %></p></body></html>
