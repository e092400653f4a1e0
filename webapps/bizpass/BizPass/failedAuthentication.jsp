<html>
<head><title>BizPass login failed</title></head>
<body>
<p>The user name or the password is not valid.</p>
<p><a href="login.jsp">Log in again</a></p>
</body>
</html>
