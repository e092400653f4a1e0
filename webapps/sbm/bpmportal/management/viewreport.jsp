<%@ page contentType="text/html; charset=UTF-8" import="com.pelvinor.sbm.bizmanage.util.BizManagerReport, org.apache.commons.lang.StringEscapeUtils" %>
<%-- ProcessReportGeneratorServlet (service generateReportByJSP) redirects here with the session's report and PTID --%>
<% BizManagerReport r = (BizManagerReport) session.getAttribute("report"); Object ptid = session.getAttribute("PTID"); %>
<html><head><title>Report</title></head>
<body><h1><%= r == null ? "" : StringEscapeUtils.escapeHtml(r.getName()) %></h1>
<p><%= r == null ? "" : StringEscapeUtils.escapeHtml(r.getType() + (r.getDescription() == null ? "" : " " + r.getDescription())) %></p>
<p>PTID <%= ptid == null ? "" : StringEscapeUtils.escapeHtml(ptid.toString()) %></p></body></html>
