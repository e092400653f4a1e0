<%@ page contentType="text/html; charset=UTF-8" import="com.pelvinor.BizSolo.beans.Bean,com.pelvinor.sbm.bizmanage.aim.*" %><%
// The AIM manager application (BizManage link AdvancedInstanceManager). Without step it starts: AdapterEnv
// sets up the shared AimData and the sidebar. Then step: search_pi (app=...) the search page of an application,
// list_pi the instances found, update_pi writes their changes, tasks the application's work items,
// reassign moves them to the performers entered.
String step = request.getParameter("step");
Bean bean = (Bean) session.getAttribute("bean");
if (step == null || bean == null) {
  bean = new Bean();
  session.setAttribute("bean", bean);
  bean.setPropObject("bean_Solo", bean);
  bean.setPropObject("bean_Site", session.getAttribute("bizSite"));
  bean.setPropObject("BMID", request.getParameter("BMID"));
  bean.setPropObject("MyBzSID", session.getId());
}
bean.setPropObject("var_Request", request);
String page_ = "page_Sidebar";
if (step == null || step.equals("start")) {
  AdapterEnv a = new AdapterEnv(); a.setBean(bean); a.init();
} else if (step.equals("search_pi")) {
  AdapterDataslot a = new AdapterDataslot(); a.setBean(bean); a.query(); page_ = "page_SearchPI";
} else if (step.equals("list_pi") || step.equals("update_pi")) {
  AdapterPI a = new AdapterPI(); a.setBean(bean);
  if (step.equals("update_pi")) a.commit();
  a.query(); page_ = "page_UpdatePI";
} else if (step.equals("tasks") || step.equals("reassign")) {
  AdapterTask a = new AdapterTask(); a.setBean(bean);
  if (step.equals("reassign")) a.commit();
  a.query(); page_ = "page_Task";
}
%><html><body><%= bean.getPropObject(page_) %></body></html>
