<%@ page contentType="text/html; charset=UTF-8" %>
<%-- ProcessNotesController (action addCWINotes) comes here after adding a note to the collaborative work item cwiId of wiId --%>
<html><head><title>Process notes</title></head>
<body><p>Note added to collaborative task <%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("cwiId")) %> of task <%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("wiId")) %>.</p></body></html>
