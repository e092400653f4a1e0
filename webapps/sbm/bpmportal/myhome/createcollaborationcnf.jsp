<%@ page contentType="text/html; charset=UTF-8" %>
<%-- CollaborationController comes here after making the collaborative task cTaskName of the task wiId --%>
<html><head><title>Collaboration</title></head>
<body><p>Collaborative task <%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("cTaskName")) %> created for task <%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("wiId")) %>.</p></body></html>
