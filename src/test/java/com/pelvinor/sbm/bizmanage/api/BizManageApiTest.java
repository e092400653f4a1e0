/*
 * Signs ebms in through a short-lived Jetty server whose only servlet runs the portal login
 * handler, then reads the resulting user profile from the session cache under the captured session
 * ID. The main test installs a template with a LONG dataslot valued 5 and one activity performed
 * by ebms, starts an instance, and checks the page beans, the diagram XML, the XStream form of the
 * status view and the heat map against it. The display name test needs no engine. Instances and
 * the template are removed in finally.
 */
package com.pelvinor.sbm.bizmanage.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.processstatusviewer.servlet.DiagramStreamProducer;
import com.pelvinor.sbm.bpmportal.cache.UserSessionCache;
import com.pelvinor.sbm.bpmportal.domain.BMUserBean;
import com.pelvinor.sbm.bpmportal.psv.PSVProcessInstance;
import com.pelvinor.sbm.bpmportal.util.LoginServiceHandler;
import com.pelvinor.sbm.bpmportal.util.UserProfile;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/** The management pages' beans, the diagram XML, the status view model and the heat map of a running instance. */
public class BizManageApiTest {

  /**
   * Set by Login while it serves the request and read by login once the response code arrives;
   * only the latest login's ID is kept.
   */
  static String sid;

  /** signs ebms in as login.jsp does */
  public static class Login extends HttpServlet {
    protected void service(HttpServletRequest req, HttpServletResponse res) {
      // The session is created before the login runs, and login looks the profile up by this ID.
      sid = req.getSession(true).getId();
      LoginServiceHandler.getInstance(new BMUserBean("ebms", "ebms"), req, res).doLogin();
    }
  }

  static UserProfile login() throws Exception {
    Server server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    // No port is set here; login reads the connector's local port after start instead of using a
    // fixed one.
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/sbm");
    h.addServlet(new ServletHolder(new Login()), "/login");
    server.setHandler(h);
    server.start();
    try {
      java.net.HttpURLConnection u = (java.net.HttpURLConnection) new URL("http://127.0.0.1:" + c.getLocalPort() + "/sbm/login").openConnection();
      // Only the server-side effect of the login is needed, so redirects are not followed and the
      // body is never read.
      u.setInstanceFollowRedirects(false);
      u.getResponseCode();
      // The profile is read before the server stops in finally, so it is taken from the cache
      // while the server is still up.
      return UserSessionCache.self().getUserProfileCache().get(sid);
    } finally {
      server.stop();
    }
  }

  /** the work item label: the step of a "::" name, the text before a ':', or a plain name as it is */
  @Test
  public void workitemDisplayName() {
    // Task::Review::1 with ID 42 gives Review#42: the middle part of the "::" name, then # and the
    // ID.
    assertEquals("Review#42", new Workitem("Task::Review::1", "ebms", "Activated", "42", true, true).getDisplayName());
    assertEquals("Task", new Workitem("Task:3", "ebms", "Activated", "42", true, true).getDisplayName());
    assertEquals("Review", new Workitem("Review", "ebms", "Activated", "42", true, true).getDisplayName());
  }

  @Test
  public void beansDiagramAndStatusViewOfAnInstance() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Api" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(s, "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n<Process name=\"" + name + "\"><Application name=\""
        + name + "\"/><Manager>ebms</Manager><Dataslot name=\"amount\"><DataType>LONG</DataType><DataValue>5</DataValue></Dataslot>"
        + "<AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
        + "<AtomicWS name=\"A\"><AtomicType>ACTIVITY</AtomicType><Performer>ebms</Performer></AtomicWS>"
        + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS>"
        + "<Link name=\"L1\"><Source>Start</Source><Target>A</Target></Link>"
        + "<Link name=\"L2\"><Source>A</Source><Target>End</Target></Link></Process>\n", true);
    try {
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      String piid = String.valueOf(pi.getID()), ptid = String.valueOf(pt.getID());
      // the instance page's beans
      Dataslot ds = new Dataslot("amount", "amount", pi.getDataSlot("amount").getType(), pi.getDataSlotValue("amount"), piid, true);
      assertTrue(ds.isLong());
      assertEquals(5L, ((Number) ds.getValue()).longValue());
      WorkItem wi = (WorkItem) pi.getWorkItemList().list.get(0);
      // State and ID are passed as strings, the form this constructor takes.
      Workitem item = new Workitem(wi.getName(), wi.getPerformer(), String.valueOf(wi.getState()), String.valueOf(wi.getID()), true, true);
      assertEquals("ebms", item.getPerformer());
      for (Object o : pi.getWorkStepInstanceList().getList()) {
        WorkStepInstance w = (WorkStepInstance) o;
        // Only the activity A is built into a Workstep; Start and End are skipped.
        if (w.getName().equals("A"))
          assertEquals("A", new Workstep(pi.getID(), w.getID(), w.getName(), "", "", "", w.getPerformer(), w.getPriority(),
              w.getStateDescription(), true, false).getName());
      }
      // A summary built with count 1 reports its count as the string "1".
      Summary sum = new Summary(name, 1, 1f, 0, 0, 0);
      assertEquals("1", sum.getCount());
      // the diagram applet's process XML
      assertTrue(DiagramStreamProducer.getProcessTemplateXML(ptid, true).contains("\"A\""));
      // the status view model and the heat map
      XStream x = new XStream();
      // Registers the XStream annotations of PSVProcessInstance before serializing, so the element
      // names the pattern below expects are used.
      x.processAnnotations(PSVProcessInstance.class);
      String psv = x.toXML(new PSVProcessInstance(pi, login()));
      // (?s) lets .* cross lines; the pattern needs Start completed before A activated, in that
      // order.
      assertTrue(psv, psv.matches("(?s).*<name>Start</name>.*<status>W_COMPLETED</status>.*<name>A</name>.*<status>W_ACTIVATED</status>.*"));
      // The heat map grouped by state maps each step name to counts per state; the one instance
      // waiting at A gives 1L.
      Map heat = new BizManageBean().getHeatMap(ptid, "state");
      assertEquals(1L, ((Map) heat.get("A")).get("W_ACTIVATED"));
    } finally {
      // Instances are removed before the template they belong to.
      pt.removeAllProcessInstance();
      pt.remove();
    }
  }
}
