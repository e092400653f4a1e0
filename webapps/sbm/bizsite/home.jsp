<%@ page contentType="text/html; charset=UTF-8" %>
<%-- BizSite home (servlet alias BizSite.home): where LoginHandler sends a signed-in BizSite user. --%>
<%
  com.pelvinor.sbm.bpmportal.bizsite.servlets.PAKSessionHTMLBean pak =
      (com.pelvinor.sbm.bpmportal.bizsite.servlets.PAKSessionHTMLBean) session.getAttribute("pak");
  if (pak == null) {
    response.sendRedirect(request.getContextPath() + "/bpmportal/login.jsp");
    return;
  }
%>
<html><head><title>BizSite</title></head>
<body>
<h1>BizSite</h1>
<p>Signed in as <%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(pak.getUser()) %>.</p>
<p><a href="<%= request.getContextPath() %>/bpmportal/myhome/bizsite.task">My tasks</a></p>
</body></html>
