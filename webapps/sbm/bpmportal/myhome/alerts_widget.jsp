<%@ page contentType="text/html; charset=UTF-8" import="java.util.List, com.pelvinor.sbm.alerts.svo.RuntimeAlert, com.pelvinor.sbm.bpmportal.domain.Widget, org.apache.commons.lang.StringEscapeUtils" %>
<%-- alerts widget of widgetrenderer.portal (MyAlerts): the alerts of its model (WidgetRenderer.getAlertsWidget) --%>
<% Widget widget = (Widget) request.getAttribute("widget"); List<RuntimeAlert> alerts = (List<RuntimeAlert>) request.getAttribute("alerts"); %>
<html><head><title><%= StringEscapeUtils.escapeHtml(widget.getTitle()) %></title></head>
<body><h1><%= StringEscapeUtils.escapeHtml(widget.getTitle()) %></h1>
<p><%= alerts.size() %> alerts</p>
<table><tr><th>Alert</th><th>Application</th><th>Severity</th><th>Message</th><th>Received</th></tr>
<% for (RuntimeAlert a : alerts) { %><tr><td><%= StringEscapeUtils.escapeHtml(a.getName()) %></td><td><%= StringEscapeUtils.escapeHtml(a.getTemplateName()) %></td><td><%= StringEscapeUtils.escapeHtml(a.getSeverity()) %></td><td><%= StringEscapeUtils.escapeHtml(a.getMessage()) %></td><td><%= new java.util.Date(a.getReceivedTime()) %></td></tr>
<% } %></table></body></html>
