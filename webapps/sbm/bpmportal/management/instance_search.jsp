<%-- PctUtil's InstanceManager portlet: the management console's instance manager (AIM) for the signed-in user --%>
<% if (session.getAttribute("bizSite") == null) { response.sendRedirect(request.getContextPath() + "/bpmportal/login.jsp"); return; } %>
<jsp:forward page="/bizmanage/aim/Start.jsp"/>
