<%@ page contentType="text/html; charset=UTF-8" import="java.util.*, com.pelvinor.sbm.bpmportal.domain.*, org.apache.commons.lang.StringEscapeUtils" %>
<%-- views auditHistoryMain, auditHistoryPrint, auditHistoryDetails of web/AuditHistoryController: the model's instance and its history rows --%>
<% Map m = (Map) request.getAttribute("model"); AuditHistoryVo h = m == null ? null : (AuditHistoryVo) m.get("history");
   List<Object[]> rows = new ArrayList<Object[]>();
   if (h != null) {
     rows.add(new Object[] {h.getInstanceName(), h.getCreatedBy(), h.getStatus(), h.getStartedOn(), h.getCompletedOn(), h.getElapsedTime()});
     for (Object r : h.getActivityDetails()) for (AuditHistoryDetailsVo d : (AuditHistoryDetailsVo[]) r) rows.add(new Object[] {d.getDate(), d.getActivity(), d.getPerformer(), d.getDescription()});
   } %>
<html><head><title>Audit history</title></head>
<body><h1><%= m == null ? "" : StringEscapeUtils.escapeHtml(m.get("ptName") + " " + m.get("piName")) %></h1>
<table><% for (Object[] r : rows) { %><tr><% for (Object v : r) { %><td><%= v == null ? "" : StringEscapeUtils.escapeHtml(v.toString()) %></td><% } %></tr>
<% } %></table></body></html>
