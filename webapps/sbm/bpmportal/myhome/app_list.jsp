<%@ page contentType="text/html; charset=UTF-8" %>
<%-- application list page of the mvc2 command "app.list"; the rows come from bizsite.app.json --%>
<html><head><title>Applications</title></head>
<body><h1>Applications</h1><p><a href="bizsite.app.json">application list (JSON)</a></p></body></html>
