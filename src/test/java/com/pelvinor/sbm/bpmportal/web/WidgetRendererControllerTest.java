/*
 * Brings up the portal and engine and seeds the widget tables with DashboardControlDBSchema. It
 * then creates user wrUser with three instances whose tasks carry chosen due dates, plus an alert,
 * and signs that user in through login.jsp to obtain a session cookie. The first two tests fetch
 * portal pages over HTTP with that cookie and look for the instance names in the HTML. The third
 * test runs its own embedded Jetty with the portal's Spring contexts and checks that a pie-chart
 * widget comes back as a PNG image. signedIn runs at most once per class because it returns early
 * once the cookie is set.
 */
package com.pelvinor.sbm.bpmportal.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.sbm.alerts.svo.RuntimeAlert;
import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bpmportal.dao.WidgetManagerDao;
import com.pelvinor.sbm.bpmportal.domain.Widget;
import com.pelvinor.sbm.bpmportal.mvc2.alerts.util.PortalAlertUtil;
import com.pelvinor.sbm.bpmportal.pct.util.PctUtil;
import com.pelvinor.sbm.bpmportal.util.UserManagerUtil;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.util.DBUtil;
import com.pelvinor.util.DashboardControlDBSchema;
import com.zalrador.userManager.DBConnection;
import com.zalrador.userManager.UserManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.Test;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.servlet.DispatcherServlet;

/** widgetrenderer.portal draws the signed-in user's graphical widget (wid) from its query's rows, as a PNG of the widget's size;
 * another widget shows the model of its type on the page it names. */
public class WidgetRendererControllerTest {

  /**
   * name is the template name, which is also the prefix of the alert name; cookie holds the
   * "name=value" session cookie and doubles as the done flag for signedIn.
   */
  static String name, cookie;
  static String[] pis = new String[3]; // the user's instances: task due today, overdue, due later
  static ProcessTemplate pt;

  /**
   * Each statement runs on a fresh connection from DBConnection, which the try block closes.
   */
  static void sql(String s) throws Exception {
    try (Connection c = DBConnection.getConnection()) {
      c.createStatement().execute(s);
    }
  }

  /** the portal served and the engine as the tests start it, the widgets seeded; wrUser with three instances of its own, each
   * with a task of wrUser (due today, overdue, due later), and an alert, signed in through login.jsp */
  static synchronized void signedIn() throws Exception {
    // cookie is assigned only at the very end, so a setup that failed part way runs again on the
    // next call; synchronized keeps two callers from setting up at once.
    if (cookie != null)
      return;
    apphost.Start.up(false);
    apphost.Start.up(true);
    // The widget rows of dashboard -1 are deleted before the dashboard row they belong to.
    sql("DELETE FROM PORTAL_DASHBOARD_WIDGETS WHERE DASHBOARD_ID = -1");
    sql("DELETE FROM PORTAL_DASHBOARD WHERE DASHBOARD_ID = -1");
    // The widget tables are emptied so that the schema init below seeds them again, and the tests
    // rely on wid 1 to 4 being those seeded widgets.
    for (String t : new String[] { "PORTAL_WIDGETS", "PORTAL_TASKANALYSIS_WIDGETS", "PORTAL_INSTANALYSIS_WIDGETS", "PORTAL_ALERTS_WIDGETS" })
      sql("DELETE FROM " + t);
    new DashboardControlDBSchema().init(DBUtil.getLogger());
    BLServer bl = EngineRun.server();
    if (UserManager.getUserIDInDB("wrUser") == -1)
      UserManager.getDefaultRealm().addUser("wrUser");
    // The password is set so that both bl.connect and the login form below can use pw1.
    UserManagerUtil.self().changePassword("wrUser", "pw1");
    name = "WrOrders" + System.currentTimeMillis();
    // The template runs Start, then Approve performed by wrUser, then End, and its DOCTYPE points
    // at the DTD by file URI so that the parser can resolve it.
    pt = bl.createProcessTemplate(bl.connect("ebms", "ebms"), "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n<Process name=\"" + name + "\"><Application name=\""
        + name + "\"/><Manager>ebms</Manager><AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS><AtomicWS name=\"Approve\">"
        + "<AtomicType>ACTIVITY</AtomicType><Performer>wrUser</Performer></AtomicWS><AtomicWS name=\"End\"><AtomicType>END</AtomicType>"
        + "</AtomicWS><Link name=\"L1\"><Source>Start</Source><Target>Approve</Target></Link><Link name=\"L2\"><Source>Approve</Source>"
        + "<Target>End</Target></Link></Process>\n", true);
    // The "wrTest " prefix on the permission name is what cleanUp matches with LIKE 'wrTest%'.
    ACLManager.pManager.createPermission("wrTest " + name, "start", ACLManager.pt.getACLResource(name), "Start").grantToUser("wrUser");
    long now = System.currentTimeMillis();
    // Due times in epoch milliseconds: 23:59:59 today in the system zone; now minus 86400000 ms,
    // which is one day ago; and now plus three days. Example: with now = 1000000000000, the last
    // two are 999913600000 and 1000259200000.
    long[] due = { LocalDate.now().atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), now - 86400000L,
        now + 3 * 86400000L };
    for (int i = 0; i < 3; i++) {
      // Each instance is created on a wrUser connection, so it belongs to that user, and its
      // Approve task goes to wrUser.
      com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance pi = bl.createProcessInstance(bl.connect("wrUser", "pw1"), name,
          new HashMap(), new HashMap(), true);
      pis[i] = pi.getName();
      // The due date is written straight into the instance's work item rows, so pis[i] gets
      // due[i].
      sql("UPDATE BIZLOGIC_WORKITEM SET DUEDATE = " + due[i] + " WHERE PROCESS_INSTANCE_ID = " + pi.getID());
    }
    RuntimeAlert alert = new RuntimeAlert();
    alert.setName(name + "Alert");
    alert.setTemplateName(name);
    alert.setStatus("ACTIVE");
    // The alert is published to wrUser alone, and the alerts widget must list it under name +
    // "Alert".
    PortalAlertUtil.getAS().publishExternalAlert(alert, Arrays.asList("wrUser"));
    HttpURLConnection login = (HttpURLConnection) new URL("http://127.0.0.1:8080/sbm/bpmportal/login.jsp").openConnection();
    // Redirects are not followed, so the 302 response and its Set-Cookie header stay visible here.
    login.setInstanceFollowRedirects(false);
    login.setDoOutput(true);
    login.getOutputStream().write("user=wrUser&password=pw1".getBytes("UTF-8"));
    assertEquals(302, login.getResponseCode());
    // Only the part before the first ';' is kept, so attributes such as Path are dropped and the
    // value can be sent back as a Cookie header.
    cookie = login.getHeaderField("Set-Cookie").split(";")[0];
  }

  @AfterClass
  public static void cleanUp() throws Exception {
    // pt is null when signedIn never got as far as creating the template, and then there is
    // nothing to remove.
    if (pt == null)
      return;
    pt.removeAllProcessInstance();
    pt.remove();
    sql("DELETE FROM RUNTIME_ALERT WHERE TEMPLATE_NAME = '" + name + "'");
    sql("DELETE FROM EXTERNAL_APPLICATION WHERE APP_NAME = '" + name + "'");
    // User grants are deleted before the permissions they reference.
    sql("DELETE FROM ACLUSERBIZLOGICPERMISSION WHERE PERMISSION_ID IN (SELECT PERMISSION_ID FROM ACLBIZLOGICPERMISSION "
        + "WHERE PERMISSION_NAME LIKE 'wrTest%')");
    sql("DELETE FROM ACLBIZLOGICPERMISSION WHERE PERMISSION_NAME LIKE 'wrTest%'");
  }

  /**
   * Every page must declare UTF-8 HTML, and the body is decoded as UTF-8.
   */
  static String page(String path) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/sbm" + path).openConnection();
    c.setRequestProperty("Cookie", cookie);
    assertEquals("text/html;charset=UTF-8", c.getContentType());
    return new String(c.getInputStream().readAllBytes(), "UTF-8");
  }

  @Test
  public void seededWidgetsShowTheUsersItemsOnTheirPages() throws Exception {
    signedIn();
    // The wid values 1, 2, 3 and 4 are expected to be the seeded tasks, instances, alerts and
    // application-status widgets, in that order.
    String w = "/bpmportal/myhome/widgetrenderer.portal?did=-1&dwid=1&viewmode=true&wid=";
    String tasks = page(w + 1), instances = page(w + 2), alerts = page(w + 3);
    for (String pi : pis)
      assertTrue(tasks + instances, tasks.contains(pi + "::Approve") && instances.contains("<td>" + pi + "</td>"));
    assertTrue(alerts, alerts.contains(name + "Alert"));
    assertTrue(page(w + 4).contains("<h1>Application Status</h1>"));
  }

  @Test
  public void pctUtilPortletsShowTheTasksDueTodayAndTheOverdueOnes() throws Exception {
    signedIn();
    // PctUtil.pageKeys maps a portlet name to the portal path that renders it.
    String today = page(PctUtil.pageKeys.get("MyTasksDueToday")), overdue = page(PctUtil.pageKeys.get("MyOverdueTasks"));
    // Each page must show only its own instance: today shows pis[0] and not pis[1] or pis[2];
    // overdue shows pis[1] and not pis[0] or pis[2]. pis[2], due later, is on neither page.
    assertTrue(today, today.contains(pis[0] + "::") && !today.contains(pis[1] + "::") && !today.contains(pis[2] + "::"));
    assertTrue(overdue, overdue.contains(pis[1] + "::") && !overdue.contains(pis[0] + "::") && !overdue.contains(pis[2] + "::"));
  }

  @Test
  public void graphicalWidgetIsDrawnAsPng() throws Exception {
    apphost.Start.up(false); // the host's data sources (jdbc/OEBPSPortals)
    WidgetManagerDao dao = (WidgetManagerDao) UtilManager.getApplicationContext().getBean("widgetManagerDao");
    // A pie2D widget whose query returns two rows, Open = 3 and Done = 5, drawn at 300 by 200
    // pixels.
    Widget widget = new Widget("wrTasksByState", "", 1);
    widget.setChartType("pie2D");
    widget.setSqlQuery("SELECT 'Open' AS STATE, 3 AS N UNION ALL SELECT 'Done', 5");
    widget.setWidth(300);
    widget.setHeight(200);
    // The request below names the widget by widget.getId(), which is read after this insert.
    dao.insertWidget(widget);
    Server server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    // Port 0 lets the system choose a free port, and getLocalPort reads it once the server has
    // started.
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/sbm");
    // The root Spring context comes from bpmportal-context.xml through the listener; the
    // DispatcherServlet adds bpmportal-servlet.xml and handles every *.portal path.
    h.setInitParameter("contextConfigLocation", "classpath:bpmportal-context.xml");
    h.addEventListener(new ContextLoaderListener());
    // The AdhocReportTest.SignedIn filter is applied to every path in the context, ahead of the
    // portal servlet.
    h.addFilter(new FilterHolder(new AdhocReportTest.SignedIn()), "/*", 0);
    ServletHolder portal = new ServletHolder(new DispatcherServlet());
    portal.setInitParameter("contextConfigLocation", "classpath:bpmportal-servlet.xml");
    h.addServlet(portal, "*.portal");
    server.setHandler(h);
    server.start();
    try {
      HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + c.getLocalPort()
          + "/sbm/bpmportal/myhome/widgetrenderer.portal?did=-1&dwid=1&viewmode=true&wid=" + widget.getId()).openConnection();
      assertEquals("image/png", conn.getContentType());
      BufferedImage image = ImageIO.read(conn.getInputStream());
      // The width must match the widget's setWidth(300).
      assertEquals(300, image.getWidth());
      boolean slice = false; // the first slice ("Open") in the chart's first series paint
      for (int x = 0; x < 300; x++)
        for (int y = 0; y < 200; y++)
          slice |= (image.getRGB(x, y) & 0xFFFFFF) == 0xFF5555;
      assertTrue(slice);
    } finally {
      // The server is stopped and the widget row deleted even when an assertion above fails.
      server.stop();
      dao.deleteWidget(widget);
    }
  }
}
