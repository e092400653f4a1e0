/*
 * Each test either wraps one servlet in an embedded Jetty server through web, or calls the console
 * parser, widget, admin beans, engine or infopad manager directly. Servlets run behind a filter
 * that puts ebms's user name and a US locale in the session, so no login page is needed. Fixtures
 * use fixed IDs or time-stamped names and are removed in finally blocks, where shared static
 * settings such as the apps directory are also restored. The sql helper opens a new JDBC
 * connection per statement, so each statement commits on its own under the JDBC default of
 * auto-commit.
 */
package com.pelvinor.sbm.bizmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizmanage.infopadviewer.InfoPadManagerJdbc;
import com.pelvinor.sbm.bizmanage.infopadviewer.InfoPadSlice;
import com.pelvinor.sbm.bizmanage.managementconsole.ConsoleServlet;
import com.pelvinor.sbm.bizmanage.managementconsole.TemplateParser;
import com.pelvinor.sbm.bizmanage.managementconsole.Widget;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.servlet.BizManageUtil;
import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bpmportal.domain.BMUserBean;
import com.pelvinor.sbmadmin.bean.SBMAdminBean;
import com.pelvinor.sbmadmin.common.BizLogicApp;
import com.pelvinor.sbmadmin.common.SBMServer;
import com.pelvinor.sbmadmin.util.BizLogicEJBClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/** BizManage back ends: management console page with a widget PNG, applet servlet, SBM admin beans, infopad viewer. */
public class ConsoleAndAdminTest {

  /** a signed-in BizManage session of ebms */
  public static class SignedIn implements Filter {
    /**
     * Nothing to configure; the filter keeps no state.
     */
    public void init(FilterConfig c) {
    }

    /**
     * Runs before every servlet and static request, creating the session on first use, so each
     * request already carries the signed-in attributes.
     */
    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
      HttpSession s = ((HttpServletRequest) req).getSession(true);
      s.setAttribute("userName", "ebms");
      s.setAttribute("locale", Locale.US);
      chain.doFilter(req, res);
    }

    public void destroy() {
    }
  }

  /** the servlet in a web context; the root Spring context is UtilManager's own (it outlives the server) */
  private static Server web(String path, javax.servlet.Servlet servlet) throws Exception {
    // The host is started first; callers stop only the returned Jetty server, never the host.
    apphost.Start.up(false);
    Server server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    // Port 0 lets the system pick a free port; url reads the bound port back from this connector
    // after start.
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/sbm");
    // Static files come from the configured web app directory through the DefaultServlet mapped at
    // the root, which is how the generated PNG and the side bar image are fetched.
    h.setResourceBase(BizManageConfiguration.webAppDir);
    // Mapped to every path so both the servlet under test and static requests see the signed-in
    // session.
    h.addFilter(new FilterHolder(new SignedIn()), "/*", 0);
    h.addServlet(new ServletHolder(servlet), path);
    // The servlet's own path mapping is more specific than '/', so only other paths fall through
    // to the static files.
    h.addServlet(new ServletHolder(new DefaultServlet()), "/");
    server.setHandler(h);
    server.start();
    return server;
  }

  private static String url(Server s, String path) {
    // Casts the first connector, which works because web adds exactly one.
    return "http://127.0.0.1:" + ((SelectChannelConnector) s.getConnectors()[0]).getLocalPort() + path;
  }

  private static String get(String url) throws Exception {
    try (InputStream in = new URL(url).openStream()) {
      // ISO-8859-1 maps each byte to one char, so binary bodies keep their leading bytes for the
      // PNG and GIF signature checks.
      return new String(in.readAllBytes(), "ISO-8859-1");
    }
  }

  @Test
  public void globalConsoleWidgetIsAPng() throws Exception {
    // Builds an apps tree whose common/html holds the global console page and the line widget file
    // that page names.
    File apps = Files.createTempDirectory("ebmsapps").toFile(), html = new File(apps, "common/html");
    html.mkdirs();
    Files.write(new File(html, "GlobalConsole.html").toPath(),
        "<html><body><widget name=\"h8w\" file=\"line1.xml\" width=\"120\" height=\"80\"></body></html>".getBytes());
    Files.write(new File(html, "line1.xml").toPath(),
        "<widget type=\"line\" width=\"120\" height=\"80\" title=\"Orders\"><label>Orders</label><sql>SELECT 1</sql></widget>".getBytes());
    // The static apps directory is swapped for the temp tree and put back in finally, so later
    // tests see the original setting.
    String old = BizManageConfiguration.ebmsAppsDir;
    BizManageConfiguration.ebmsAppsDir = apps.getPath();
    Server s = web("/bizmanage/ConsoleServlet", new ConsoleServlet());
    try {
      String page = get(url(s, "/sbm/bizmanage/ConsoleServlet?service=gView"));
      String img = "/sbm/bizmanage/root/html/h8wglobal.png";
      // The image path is the widget name h8w followed by global.png under root/html, giving
      // h8wglobal.png, which the page must reference in an img tag.
      assertTrue(page, page.contains("<img src='" + img + "'>"));
      assertEquals("\u0089PNG", get(url(s, img)).substring(0, 4));
      assertEquals("GIF8", get(url(s, "/sbm/bizmanage/images/arrow2.gif")).substring(0, 4)); // the side bar's arrow
    } finally {
      s.stop();
      BizManageConfiguration.ebmsAppsDir = old;
      // Removes the image the page produced under the BizManage real path, so a rerun cannot pass
      // on a file left from before.
      new File(BizManageConfiguration.getBizManage_RealPath(), "root/html/h8wglobal.png").delete();
    }
  }

  @Test
  public void consoleTemplateKeepsTextAfterItsLastTag() {
    // The input has text and a newline after its last tag; the processed output must equal the
    // input exactly, trailing text included.
    assertEquals("<p>Orders</p> total\n", new TemplateParser("<p>Orders</p> total\n".getBytes(), "global", "gView", null, null).getProcessed());
  }

  @Test
  public void widgetKeepsTheWholeLabelAndQuery() throws Exception {
    File xml = File.createTempFile("widget", ".xml");
    // The label and the query each hold an entity, so the checks see them decoded and complete,
    // not cut at the entity.
    Files.write(xml.toPath(), ("<widget type=\"line\" title=\"Orders\"><var><label>Orders &amp; returns</label>"
        + "<sql>SELECT 1 WHERE 1 &lt; 2</sql></var></widget>").getBytes());
    try {
      Widget w = new Widget(xml.getPath());
      assertEquals("Orders & returns", w.getLabel(0));
      assertEquals("SELECT 1 WHERE 1 < 2", w.getSqls().elementAt(0));
    } finally {
      xml.delete();
    }
  }

  @Test
  public void consoleWithoutServiceAnswers() throws Exception {
    Server s = web("/bizmanage/ConsoleServlet", new ConsoleServlet());
    try {
      // With no service parameter the servlet must answer with an empty body; an error status
      // would make openStream throw and fail the test.
      assertEquals("", get(url(s, "/sbm/bizmanage/ConsoleServlet")));
    } finally {
      s.stop();
    }
  }

  private static void sql(String q) throws Exception {
    try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      c.createStatement().execute(q);
    }
  }

  @Test
  public void appletGetsTheManagersApplications() throws Exception {
    Server s = web("/bizmanage/BizManageUtil", new BizManageUtil());
    try {
      // The fixed ID 987102 makes the row easy to delete in finally; refreshing the cached
      // template IDs lets the servlet see the new name.
      sql("INSERT INTO PROCESSTEMPLATE (PROCESS_TEMPLATE_ID, PROCESS_TEMPLATE_NAME) VALUES (987102, 'h8MgrApp')");
      BizManageConfiguration.refreshProcessTemplateIDs();
      // Granting ebms View on the application makes it one of the manager's applications.
      com.pelvinor.acl.ACLManager.pManager.createPermission("h8mgr view", "", com.pelvinor.acl.ACLManager.pt.getACLResource("h8MgrApp"), "View")
          .grantToUser("ebms");
      // The servlet answers with a serialized Vector whose first element is itself a Vector
      // holding the application names.
      try (ObjectInputStream in = new ObjectInputStream(new URL(url(s, "/sbm/bizmanage/BizManageUtil?service=getApplicationsForManager")).openStream())) {
        Vector r = (Vector) in.readObject();
        assertTrue(r.toString(), ((Vector) r.get(0)).contains("h8MgrApp"));
      }
    } finally {
      s.stop();
      // Cleanup deletes the user grants before the permission rows they point to, then refreshes
      // the cached IDs again so the removed template is dropped.
      sql("DELETE FROM PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = 987102");
      sql("DELETE FROM ACLUSERBIZLOGICPERMISSION WHERE PERMISSION_ID IN (SELECT PERMISSION_ID FROM ACLBIZLOGICPERMISSION WHERE PERMISSION_NAME = 'h8mgr view')");
      sql("DELETE FROM ACLBIZLOGICPERMISSION WHERE PERMISSION_NAME = 'h8mgr view'");
      BizManageConfiguration.refreshProcessTemplateIDs();
    }
  }

  private static String status(BizLogicEJBClient c, String app) throws Exception {
    // Linear scan over the installed applications; null when the name is not installed, which
    // fails the equality checks.
    for (BizLogicApp a : c.getInstalledBizLogicApps())
      if (a.getName().equals(app))
        return a.getStatusString();
    return null;
  }

  @Test
  public void adminSuspendsAndResumesAnApp() throws Exception {
    BLServer server = EngineRun.server();
    String name = "H8Adm" + System.currentTimeMillis();
    // A minimal template, Start linked to End with ebms as manager, is enough to install an
    // application under the time-stamped name.
    ProcessTemplate pt = server.createProcessTemplate(server.connect("ebms", "ebms"), "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n<Process name=\"" + name + "\"><Application name=\"" + name
        + "\"/><Manager>ebms</Manager><AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
        + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS><Link name=\"L1\"><Source>Start</Source><Target>End</Target></Link></Process>\n", true);
    try {
      SBMAdminBean admin = new SBMAdminBean(new BMUserBean("ebms", "ebms"));
      SBMServer bl = new SBMServer("BizLogic");
      // The BizLogic status is copied into an SBMServer so its string form can be checked as
      // Running.
      bl.setStatus(admin.getBizLogicStatus());
      assertEquals("Running", bl.getStatusString());
      BizLogicEJBClient c = admin.getBizLogicEJBClient();
      assertEquals("Installed", status(c, name));
      // Each change is followed by a fresh read of the installed list, so the client sees
      // Installed, then Suspended, then Installed again.
      c.suspendBizLogicApp(name);
      assertEquals("Suspended", status(c, name));
      c.resumeBizLogicApp(name);
      assertEquals("Installed", status(c, name));
    } finally {
      // Removing the template in finally keeps failed runs from leaving installed applications
      // behind.
      pt.remove();
    }
  }

  /** the template's definition file is missing, so validation fails and refresh returns its reason */
  @Test
  public void refreshReportsAFailedValidation() throws Exception {
    BLServer server = EngineRun.server();
    String name = "H8Ref" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(server.connect("ebms", "ebms"), "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n<Process name=\"" + name + "\"><Application name=\"" + name
        + "\"/><Manager>ebms</Manager><AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
        + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS><Link name=\"L1\"><Source>Start</Source><Target>End</Target></Link></Process>\n", true);
    try {
      String status = new SBMAdminBean(new BMUserBean("ebms", "ebms")).getBizLogicEJBClient().refreshBizLogicProcess(name);
      // String.valueOf keeps the failure message readable when status is null; any non-null status
      // other than SUCCESS passes.
      assertTrue(String.valueOf(status), status != null && !status.equals("SUCCESS"));
    } finally {
      pt.remove();
    }
  }

  @Test
  public void infopadSliceReadsBackItsCells() throws Exception {
    apphost.Start.up(false);
    // The same statements clean before and after the test, so a run that stopped halfway does not
    // break the next; DROP TABLE IF EXISTS makes the first pass harmless.
    String[] clean = { "DROP TABLE IF EXISTS h8pad_987103", "DELETE FROM INFOPAD WHERE INFOPAD_ID = 987103",
        "DELETE FROM INFOPAD_DIMENSION WHERE INFOPAD_ID = 987103", "DELETE FROM INFOPAD_LABEL WHERE INFOPAD_ID = 987103",
        "DELETE FROM INFOPAD_SLOT WHERE INFOPAD_ID = 987103" };
    for (String q : clean)
      sql(q);
    try {
      // Two dimensions of size two with labels East, West and Q1, Q2, one float slot amount, and
      // the data table h8pad_987103 whose row and column indexes start at 1.
      sql("INSERT INTO INFOPAD (INFOPAD_ID, INFOPAD_NAME, TYPE, TOTAL_DIMENSIONS) VALUES (987103, 'h8pad', 'T', 2)");
      sql("INSERT INTO INFOPAD_DIMENSION (INFOPAD_ID, DIMENSION_ID, DIMENSION_SIZE, DIMENSION_NAME) VALUES (987103, 0, 2, 'region'), (987103, 1, 2, 'quarter')");
      sql("INSERT INTO INFOPAD_LABEL (INFOPAD_ID, DIMENSION_ID, DIMENSION_INDEX, LABEL_VALUE) VALUES (987103, 0, 0, 'East'), (987103, 0, 1, 'West'), (987103, 1, 0, 'Q1'), (987103, 1, 1, 'Q2')");
      sql("INSERT INTO INFOPAD_SLOT (INFOPAD_ID, SLOT_INDEX, NAME, TYPE) VALUES (987103, 1, 'amount', 'F')");
      sql("CREATE TABLE h8pad_987103 (row_index INT, column_index INT, amount DECIMAL(18, 4))");
      sql("INSERT INTO h8pad_987103 VALUES (1, 1, 11), (1, 2, 12), (2, 1, 21), (2, 2, 22.5)");
      InfoPadManagerJdbc m = new InfoPadManagerJdbc(java.sql.DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", ""));
      // Slice over dimensions 0 and 1 at index 0: slice cell (0,0) holds table row 1, column 1,
      // that is 11, and (1,1) holds 22.5, so slice indexes start at 0 where the table's start at
      // 1.
      InfoPadSlice slice = m.getSlice(m.getTableId("h8pad"), new int[] { 0, 1 }, 0);
      // The assertions run after the connection is closed, so the slice must already hold its
      // labels and cells.
      m.closeConnection();
      assertEquals("West", slice.getLabelValue(0, 1));
      // Cell values come back as strings and are parsed for a numeric compare with zero tolerance.
      assertEquals(11.0, Double.parseDouble((String) slice.getValue(0, 0)), 0);
      assertEquals(12.0, Double.parseDouble((String) slice.getValue(0, 1)), 0);
      assertEquals(22.5, Double.parseDouble((String) slice.getValue(1, 1)), 0);
    } finally {
      for (String q : clean)
        sql(q);
    }
  }
}
