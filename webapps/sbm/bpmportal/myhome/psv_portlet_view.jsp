<%@ page contentType="text/html; charset=UTF-8" import="com.pelvinor.sbm.bizmanage.api.BizManageBean, com.pelvinor.sbm.bizmanage.util.BizLogicConnection, com.pelvinor.sbm.bpmportal.cache.UserSessionCache, com.pelvinor.sbm.bpmportal.psv.*, org.apache.commons.lang.StringEscapeUtils" %>
<%-- PctUtil's PSVChart portlet: the status view (psv.PSVProcessInstance) of instance PIID for the signed-in user --%>
<%
  BizManageBean bizManage = (BizManageBean) session.getAttribute("bizManage");
  if (bizManage == null) {
    response.sendRedirect(request.getContextPath() + "/bpmportal/login.jsp");
    return;
  }
  String piid = request.getParameter("PIID");
  PSVProcessInstance psv = piid == null ? null : new PSVProcessInstance(BizLogicConnection.getBizLogicServer()
      .getProcessInstance(bizManage.getBizLogicSession(), Long.parseLong(piid)), UserSessionCache.self().getUserProfileCache().get(session.getId()));
%>
<html><head><title>Process status</title></head>
<body><% if (psv != null) { %><h1><%= StringEscapeUtils.escapeHtml(psv.getName() + " " + psv.getStatus()) %></h1>
<table><% for (PSVWorkstep w : psv.getWorksteps()) { %><tr><td><%= StringEscapeUtils.escapeHtml(w.getName()) %></td><td><%= StringEscapeUtils.escapeHtml(w.getStatus()) %></td><td><%= StringEscapeUtils.escapeHtml(String.valueOf(w.getPerformer())) %></td></tr>
<% } %></table><% } %></body></html>
