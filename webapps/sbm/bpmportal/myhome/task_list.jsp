<%@ page contentType="text/html; charset=UTF-8" %>
<%-- task list page of the mvc2 command "task": shows the pageSpec it was given; the rows come from bizsite.task.json --%>
<% com.pelvinor.sbm.bpmportal.bizsite.api.TaskPageSpec spec = (com.pelvinor.sbm.bpmportal.bizsite.api.TaskPageSpec) request.getAttribute("pageSpec"); %>
<html><head><title>Tasks</title></head>
<body>
<h1>Tasks</h1>
<p>type <%= spec == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(spec.getType()) %>, application <%= spec == null || spec.getAppName() == null ? "all" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(spec.getAppName()) %>, page <%= spec == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(spec.getPageNumber()) %></p>
<p><a href="bizsite.task.json">task list (JSON)</a></p>
</body></html>
