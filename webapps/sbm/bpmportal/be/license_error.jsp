<%-- Shown by be/filter/LicenseCheckFilter when Business Expert may not run: the message it put in errorMsg. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Business Expert</title></head>
<body><p class="error"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("errorMsg"))) %></p></body>
</html>
