<%@ page contentType="text/html; charset=UTF-8" %>
<%-- ProcessNotesController (action addWSNotes) comes here after adding a note to the workstep wsName of the instance piId --%>
<html><head><title>Process notes</title></head>
<body><p>Note added to workstep <%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("wsName")) %> of process instance <%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("piId")) %>.</p></body></html>
