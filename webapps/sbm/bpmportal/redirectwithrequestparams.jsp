<%@ page contentType="text/html; charset=UTF-8" import="java.util.Map, org.apache.commons.lang.StringEscapeUtils" %>
<%-- PctServlet forwards a POST here with the page of its key in pageUrl: a form that submits itself posts the same parameters there --%>
<% Object url = request.getAttribute("pageUrl"); %>
<html><body onload="document.forms[0].submit()">
<form method="post" action="<%= url == null ? "" : StringEscapeUtils.escapeHtml(request.getContextPath() + url) %>">
<% for (Map.Entry<String, String[]> p : ((Map<String, String[]>) request.getParameterMap()).entrySet()) for (String v : p.getValue()) { %>
<input type="hidden" name="<%= StringEscapeUtils.escapeHtml(p.getKey()) %>" value="<%= StringEscapeUtils.escapeHtml(v) %>">
<% } %>
</form></body></html>
