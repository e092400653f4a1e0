<%@ page contentType="text/html; charset=UTF-8" import="com.pelvinor.sbm.bpmportal.domain.Widget, net.sf.json.JSONArray, net.sf.json.JSONObject, org.apache.commons.lang.StringEscapeUtils" %>
<%-- task analysis widget of widgetrenderer.portal (MyTasks, MyTasksDueToday, MyOverdueTasks): the tasks of its model (WidgetRenderer.getTaskAnalysisWidget) --%>
<% Widget widget = (Widget) request.getAttribute("widget"); %>
<html><head><title><%= StringEscapeUtils.escapeHtml(widget.getTitle()) %></title></head>
<body><h1><%= StringEscapeUtils.escapeHtml(widget.getTitle()) %></h1>
<p><%= request.getAttribute("taskCount") %> tasks</p>
<table><tr><th>Task</th><th>Instance</th><th>Template</th><th>Priority</th><th>Due</th></tr>
<% for (Object o : JSONArray.fromObject(request.getAttribute("jsonTasks"))) { JSONObject t = (JSONObject) o; %><tr><td><%= StringEscapeUtils.escapeHtml(t.optString("name")) %></td><td><%= StringEscapeUtils.escapeHtml(t.optString("instance")) %></td><td><%= StringEscapeUtils.escapeHtml(t.optString("template")) %></td><td><%= StringEscapeUtils.escapeHtml(t.optString("priority")) %></td><td><%= t.optLong("dueDate") > 0 ? new java.util.Date(t.optLong("dueDate")) : "" %></td></tr>
<% } %></table></body></html>
