<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Portal sign-in: a POST of user and password signs in through LoginServiceHandler (default util.LoginService),
     which on success puts bizManage, userBean and bizSite into the session and redirects to the landing page. --%>
<%
  if ("POST".equals(request.getMethod())) {
    com.pelvinor.sbm.bpmportal.domain.BMUserBean bmUserBean =
        new com.pelvinor.sbm.bpmportal.domain.BMUserBean(request.getParameter("user"), request.getParameter("password"));
    try {
      if (com.pelvinor.sbm.bpmportal.util.LoginServiceHandler.getInstance(bmUserBean, request, response).doLogin())
        return;
    } catch (com.pelvinor.sbm.bpmportal.util.PortalException e) { // e.g. the engine refuses the session
      request.setAttribute("loginError", e.getMessage());
    }
  }
  Object error = request.getAttribute("loginError");
%>
<html><head><title>Sign in</title></head>
<body>
<h1>Sign in</h1>
<% if (error != null) { %><p class="error"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(error)) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/bpmportal/login.jsp">
  <p>User <input type="text" name="user"></p>
  <p>Password <input type="password" name="password"></p>
  <p><input type="submit" value="Sign in"></p>
</form>
</body></html>
