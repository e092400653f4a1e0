<html>
<head><title>BizPass login</title></head>
<body>
<form method="post" action="BizPassServlet">
  <p>User <input type="text" name="BizPassUserID"></p>
  <p>Password <input type="password" name="BizPassUserPassword"></p>
  <p><input type="submit" value="Log in"></p>
</form>
</body>
</html>
