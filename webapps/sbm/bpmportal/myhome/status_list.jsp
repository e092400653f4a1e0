<%@ page contentType="text/html; charset=UTF-8" %>
<%-- instance list page of the mvc2 command "status.list"; the rows come from bizsite.status.json --%>
<html><head><title>Instances</title></head>
<body><h1>Instances</h1><p><a href="bizsite.status.json">instance list (JSON)</a></p></body></html>
