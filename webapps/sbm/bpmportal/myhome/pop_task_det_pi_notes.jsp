<%@ page contentType="text/html; charset=UTF-8" %>
<%-- ProcessNotesController (action addPINotes) comes here after adding a note to the process instance piId --%>
<html><head><title>Process notes</title></head>
<body><p>Note added to process instance <%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("piId")) %>.</p></body></html>
