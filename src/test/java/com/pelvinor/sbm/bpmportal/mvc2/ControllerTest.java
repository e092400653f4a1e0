package com.pelvinor.sbm.bpmportal.mvc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.common.SBM;
import com.pelvinor.sbm.alerts.svo.RuntimeAlert;
import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.BizManageSessionListener;
import com.pelvinor.sbm.bpmportal.bean.UserBean;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteBean;
import com.pelvinor.sbm.bpmportal.bizsite.api.TaskPageSpec;
import com.pelvinor.sbm.bpmportal.cache.UserSessionCache;
import com.pelvinor.sbm.bpmportal.domain.BMUserBean;
import com.pelvinor.sbm.bpmportal.mvc2.alerts.util.PortalAlertUtil;
import com.pelvinor.sbm.bpmportal.util.UserManagerUtil;
import com.pelvinor.sbm.util.SQLScriptRunner;
import com.zalrador.userManager.DBConnection;
import com.zalrador.userManager.UserManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The mvc2 Controller: bizsite.task goes to the task list page with its pageSpec; no sign-in goes to login.jsp. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ControllerTest {

  /**
   * Shared by all tests: started once in start and stopped in stop.
   */
  static Server server;
  /**
   * The port Jetty picked, since the connector is bound to port 0.
   */
  static int port;

  /** signs the test user in as the login page would: the three session beans */
  public static class SignIn extends HttpServlet {
    protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
      HttpSession s = req.getSession(true);
      s.setAttribute(BizManageSessionListener.BIZMANAGE_SESSION_LISTENER_KEY, new BizManageSessionListener());
      // UserManager.getUser reads the user that start adds, so SignIn only works after class setup
      // has run.
      UserSessionCache.self().getUserProfileCache().create(new BMUserBean("mvcUser", ""), UserManager.getUser("mvcUser"), req);
      s.setAttribute("bizSite", new BizSiteBean("mvcUser", new Session() {}, Locale.ENGLISH));
      s.setAttribute("userBean", new UserBean(UserManager.getUser("mvcUser")));
      s.setAttribute("bizManage", new BizManageBean());
    }
  }

  /** stands for a page: writes its name and the pageSpec it was given */
  public static class Page extends HttpServlet {
    protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
      TaskPageSpec spec = (TaskPageSpec) req.getAttribute("pageSpec");
      // The servlet path shows which mapping was reached; the pageSpec type is appended after a
      // space only when one was set, so a plain redirect yields just the path.
      res.getWriter().print(req.getServletPath() + (spec == null ? "" : " " + spec.getType()));
    }
  }

  /** stands for error.jsp: writes the exception it was given */
  public static class ErrorPage extends HttpServlet {
    protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
      // Prints whatever sits under the JSP exception request attribute; the instance-list test
      // looks for the exception class name in this text.
      res.getWriter().print("error: " + req.getAttribute("javax.servlet.jsp.jspException"));
    }
  }

  @BeforeClass
  public static void start() throws Exception {
    // The host must be up before DBConnection, UserManager and the BizLogic classes are used
    // below.
    apphost.Start.up(false); // BizLogic beans of the host
    Connection conn = DBConnection.getConnection();
    try {
      // The scripts run in this order from the PostgreSQL folder under the SBM root, all on one
      // connection that the finally block closes.
      for (String s : "SBMCommonCreate sbmportalcreate XMLDocRepositoryCreate process BLTablesCreate BizPulse BP_JMS JDBCRealm ACLCreate".split(" "))
        new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/" + s + ".sql", conn);
    } finally {
      DBConnection.closeConnection(conn);
    }
    // mvcUser is added only when the lookup gives -1, so a database that already has it is left
    // alone on later runs.
    if (UserManager.getUserIDInDB("mvcUser") == -1)
      UserManager.getDefaultRealm().addUser("mvcUser");
    server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/sbm");
    h.addServlet(new ServletHolder(new SignIn()), "/signin");
    h.addServlet(new ServletHolder(new Controller()), "/bpmportal/myhome/bizsite.task");
    h.addServlet(new ServletHolder(new Page()), "/bpmportal/myhome/task_list.jsp");
    h.addServlet(new ServletHolder(new Page()), "/bpmportal/login.jsp");
    h.addServlet(new ServletHolder(new Controller()), "/bpmportal/myhome/bizsite.status.json");
    h.addServlet(new ServletHolder(new ErrorPage()), "/bpmportal/myhome/error.jsp");
    // The portal login servlet from LoginServiceTest is reused, giving the last test a sign-in
    // with a real password.
    h.addServlet(new ServletHolder(new com.pelvinor.sbm.bpmportal.util.LoginServiceTest.Login()), "/login");
    h.addServlet(new ServletHolder(new Controller()), "/bpmportal/myhome/bizsite.task.json");
    h.addServlet(new ServletHolder(new Controller()), "/bpmportal/myhome/bizsite.app.json");
    h.addServlet(new ServletHolder(new Controller()), "/bpmportal/myhome/bizsite.alerts.list");
    server.setHandler(h);
    server.start();
    port = c.getLocalPort();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  /**
   * Builds a GET connection under /sbm, sending the session cookie only when one is given.
   */
  private static HttpURLConnection open(String path, String cookie) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/sbm" + path).openConnection();
    if (cookie != null)
      c.setRequestProperty("Cookie", cookie);
    return c;
  }

  /**
   * Reads the whole response as UTF-8; getInputStream throws on an error status, which fails the
   * test.
   */
  private static String body(HttpURLConnection c) throws IOException {
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), "UTF-8");
    }
  }

  @Test
  public void taskListGoesToItsPageWithThePageSpec() throws Exception {
    HttpURLConnection signIn = open("/signin", null);
    assertEquals(200, signIn.getResponseCode());
    // Only the name=value part of the session cookie is kept to send back.
    String cookie = signIn.getHeaderField("Set-Cookie").split(";")[0];
    assertEquals("/bpmportal/myhome/task_list.jsp assigned", body(open("/bpmportal/myhome/bizsite.task", cookie)));
  }

  @Test
  public void withoutSignInTheLoginPageComes() throws Exception {
    assertEquals("/bpmportal/login.jsp", body(open("/bpmportal/myhome/bizsite.task", null)));
  }

  @Test
  public void instanceListAsksBizLogicForTheUsersInstances() throws Exception {
    HttpURLConnection signIn = open("/signin", null);
    String cookie = signIn.getHeaderField("Set-Cookie").split(";")[0];
    String body = body(open("/bpmportal/myhome/bizsite.status.json", cookie));
    // BizLogic (BizLogicManager) answers, with a PAKException, as long as its engine is not started
    assertTrue(body, body.startsWith("error: ") && body.contains("PAKException"));
  }

  /** after the tests above, which need the engine stopped: signed in through the portal login, the JSON commands list
   * the user's task, the instance the user started, its application and an alert sent to the user */
  @Test
  public void theJsonListsHoldTheUsersItemsOnceTheEngineRuns() throws Exception {
    // The BizLogic server used below to deploy the template and start the instance.
    BLServer bl = EngineRun.server();
    // The password is set before connecting as mvcUser and before the form login, since both use
    // pw1.
    UserManagerUtil.self().changePassword("mvcUser", "pw1");
    // A time-based name keeps each run's template, application, alert and permission apart from
    // earlier ones; the cleanup deletes by this name.
    String name = "Mvc" + System.currentTimeMillis();
    // The template links Start, an Approve activity performed by mvcUser, and End, so a started
    // instance yields the Approve work item the task list must show; the DTD is referenced by file
    // URI.
    ProcessTemplate pt = bl.createProcessTemplate(bl.connect("ebms", "ebms"), "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new java.io.File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n<Process name=\"" + name + "\"><Application name=\""
        + name + "\"/><Manager>ebms</Manager><AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS><AtomicWS name=\"Approve\">"
        + "<AtomicType>ACTIVITY</AtomicType><Performer>mvcUser</Performer></AtomicWS><AtomicWS name=\"End\"><AtomicType>END</AtomicType>"
        + "</AtomicWS><Link name=\"L1\"><Source>Start</Source><Target>Approve</Target></Link><Link name=\"L2\"><Source>Approve</Source>"
        + "<Target>End</Target></Link></Process>\n", true);
    // The PROCESSTEMPLATE row is inserted by hand before the portal's template ID list is
    // refreshed on the next line.
    sql("INSERT INTO PROCESSTEMPLATE (PROCESS_TEMPLATE_ID, PROCESS_TEMPLATE_NAME) VALUES (" + pt.getID() + ", '" + name + "')"); // BizStore's row
    BizManageConfiguration.refreshProcessTemplateIDs();
    // The start permission is granted before the instance is started as mvcUser; its name begins
    // with mvcTest, which the cleanup matches with LIKE.
    ACLManager.pManager.createPermission("mvcTest " + name, "start", ACLManager.pt.getACLResource(name), "Start").grantToUser("mvcUser");
    try {
      // Connecting as mvcUser makes that user the one who starts the instance, whose template name
      // the status list must then show.
      bl.createProcessInstance(bl.connect("mvcUser", "pw1"), name, new HashMap(), new HashMap(), true);
      RuntimeAlert alert = new RuntimeAlert();
      alert.setName(name + "Alert");
      alert.setTemplateName(name);
      alert.setStatus("ACTIVE");
      // The alert goes to mvcUser alone, and the alerts list must show it under its name.
      PortalAlertUtil.getAS().publishExternalAlert(alert, Arrays.asList("mvcUser"));
      HttpURLConnection login = open("/login", null);
      // Redirects are not followed, so the 302 and the session cookie it sets can be read from the
      // login response itself.
      login.setInstanceFollowRedirects(false);
      login.setDoOutput(true);
      login.getOutputStream().write("user=mvcUser&password=pw1".getBytes("UTF-8"));
      assertEquals(302, login.getResponseCode());
      String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
      // Each list must be a JSON object with a non-empty dataList; the task list must name the
      // Approve step, and the status and app lists the template name, which is also the
      // application name.
      for (String list : new String[] { "task", "status", "app" }) {
        String body = body(open("/bpmportal/myhome/bizsite." + list + ".json", cookie));
        assertTrue(list + ": " + body, body.startsWith("{") && body.contains("\"dataList\":[{") && body.contains(list.equals("task") ? "Approve" : name));
      }
      String alerts = body(open("/bpmportal/myhome/bizsite.alerts.list", cookie));
      assertTrue(alerts, alerts.contains("\"name\":\"" + name + "Alert\""));
    } finally {
      // Cleanup runs even on failure: instances and the template first, then the rows added along
      // the way, with user permission links deleted before the permissions they point to.
      pt.removeAllProcessInstance();
      pt.remove();
      sql("DELETE FROM PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = " + pt.getID());
      sql("DELETE FROM RUNTIME_ALERT WHERE TEMPLATE_NAME = '" + name + "'");
      sql("DELETE FROM EXTERNAL_APPLICATION WHERE APP_NAME = '" + name + "'");
      sql("DELETE FROM ACLUSERBIZLOGICPERMISSION WHERE PERMISSION_ID IN (SELECT PERMISSION_ID FROM ACLBIZLOGICPERMISSION "
          + "WHERE PERMISSION_NAME LIKE 'mvcTest%')");
      sql("DELETE FROM ACLBIZLOGICPERMISSION WHERE PERMISSION_NAME LIKE 'mvcTest%'");
    }
  }

  /**
   * Runs one statement on a fresh connection, which try-with-resources closes afterwards.
   */
  static void sql(String s) throws Exception {
    try (Connection c = DBConnection.getConnection()) {
      c.createStatement().execute(s);
    }
  }
}
