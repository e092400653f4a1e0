<%@ page contentType="text/html; charset=UTF-8" import="java.util.List, java.util.Map, com.pelvinor.sbm.bpmportal.domain.Widget, org.apache.commons.lang.StringEscapeUtils" %>
<%-- instance analysis widget of widgetrenderer.portal (MyInstances): the instances of its model (WidgetRenderer.getInstanceAnalysisWidget) --%>
<% Widget widget = (Widget) request.getAttribute("widget"); List<Map<String, Object>> instances = (List<Map<String, Object>>) request.getAttribute("instances"); %>
<html><head><title><%= StringEscapeUtils.escapeHtml(widget.getTitle()) %></title></head>
<body><h1><%= StringEscapeUtils.escapeHtml(widget.getTitle()) %></h1>
<p><%= instances.size() %> instances</p>
<table><tr><th>Instance</th><th>Template</th><th>Priority</th><th>Status</th></tr>
<% for (Map<String, Object> i : instances) { %><tr><td><%= StringEscapeUtils.escapeHtml(String.valueOf(i.get("name"))) %></td><td><%= StringEscapeUtils.escapeHtml(String.valueOf(i.get("template"))) %></td><td><%= StringEscapeUtils.escapeHtml(String.valueOf(i.get("priority"))) %></td><td><%= StringEscapeUtils.escapeHtml(String.valueOf(i.get("status"))) %></td></tr>
<% } %></table></body></html>
