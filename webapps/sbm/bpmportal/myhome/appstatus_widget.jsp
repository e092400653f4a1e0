<%@ page contentType="text/html; charset=UTF-8" import="com.pelvinor.sbm.bpmportal.domain.Widget, org.apache.commons.lang.StringEscapeUtils" %>
<%-- widget of another kind of widgetrenderer.portal (ApplicationStatus): the target of its model (WidgetRenderer.getOtherWidget) --%>
<% Widget widget = (Widget) request.getAttribute("widget"); Object target = request.getAttribute("targetUrl"); %>
<html><head><title><%= StringEscapeUtils.escapeHtml(widget.getTitle()) %></title></head>
<body><h1><%= StringEscapeUtils.escapeHtml(widget.getTitle()) %></h1>
<p><%= StringEscapeUtils.escapeHtml(widget.getDescription()) %></p>
<% if (target != null) { %><p><a href="<%= StringEscapeUtils.escapeHtml(String.valueOf(target)) %>"><%= StringEscapeUtils.escapeHtml(String.valueOf(target)) %></a> <%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("targetUrlMap"))) %></p><% } %>
</body></html>
