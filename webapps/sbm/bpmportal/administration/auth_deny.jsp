<%@ page contentType="text/html; charset=UTF-8" %>
<%-- shown by util/ACLFilter when the signed-in user has no link to the page asked for --%>
<html><head><title>Access denied</title></head>
<body><h1>Access denied</h1><p>You may not open this page.</p></body></html>
