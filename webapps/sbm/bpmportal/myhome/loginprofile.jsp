<%@ page contentType="text/html; charset=UTF-8" import="com.pelvinor.sbm.bpmportal.bean.UserBean, com.pelvinor.sbm.bpmportal.util.UserManagerUtil" %>
<%-- bizsite.loginprofile.show: the password change that UserManagerUtil.getLandingPage asks for (change at first login).
     A POST of the new password, twice, changes it and goes on to the landing page. --%>
<%
  UserBean user = (UserBean) session.getAttribute("userBean");
  if (user == null) {
    response.sendRedirect(request.getContextPath() + "/bpmportal/login.jsp");
    return;
  }
  String pw = request.getParameter("password");
  boolean differ = "POST".equals(request.getMethod()) && (pw == null || pw.length() == 0 || !pw.equals(request.getParameter("confirm")));
  if ("POST".equals(request.getMethod()) && !differ) {
    UserManagerUtil.self().changePassword(user.getUserName(), pw);
    response.sendRedirect(request.getContextPath() + UserManagerUtil.self().getLandingPage(user.getUserName()));
    return;
  }
%>
<html><head><title>Change password</title></head>
<body>
<h1>Change password</h1>
<% if (differ) { %><p class="error">The two passwords differ.</p><% } %>
<form method="post" action="<%= request.getContextPath() %>/bpmportal/myhome/bizsite.loginprofile.show">
  <p>New password <input type="password" name="password"></p>
  <p>Again <input type="password" name="confirm"></p>
  <p><input type="submit" value="Change"></p>
</form>
</body></html>
