<%-- PctUtil's AuditHistory portlet: the audit history of web/AuditHistoryController (PTID, PIID, ...) for the signed-in user --%>
<% if (session.getAttribute("bizManage") == null) { response.sendRedirect(request.getContextPath() + "/bpmportal/login.jsp"); return; } %>
<jsp:forward page="/auditHistory.portal"/>
