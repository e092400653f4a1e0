/*
 * Tests the report builder's back end in two ways. One test serializes a report into a fake
 * request body and reads it with AppletServletCommunication, showing that a java.io.File inside
 * the definition is refused with InvalidClassException. The other runs the database scripts,
 * inserts template 987001 'prgOrders' and refreshes BizManageServices' template IDs. It then
 * serves ProcessReportGeneratorServlet from embedded Jetty on a free port and calls its services:
 * template IDs, saving and reading back a report parameter, and the redirect of the JSP report.
 * Each service answer is a Java-serialized object read by get. Cleanup deletes the template row
 * and refreshes the IDs again.
 */
package com.pelvinor.sbm.bizmanage.processreportgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizmanage.processreportgenerator.servlet.ProcessReportGeneratorServlet;
import com.pelvinor.sbm.bizmanage.report.dto.PortalReportParameters;
import com.pelvinor.sbm.bizmanage.util.AppletServletCommunication;
import com.pelvinor.sbm.bizmanage.util.BizManageResult;
import com.pelvinor.sbm.bizmanage.util.BizManagerReport;
import com.pelvinor.sbm.util.SQLScriptRunner;
import com.zalrador.userManager.DBConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/** The report builder's back end: the template list, saved parameters read back, the report page redirect. */
public class ProcessReportGeneratorServletTest {

  /**
   * Sends a GET with the query to the servlet path and reads the one object the servlet wrote as
   * its body. HttpURLConnection throws an IOException here for an error status.
   */
  private static Object get(int port, String query) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/sbm/bizmanage/ProcessReportGenerator?" + query).openConnection();
    try (ObjectInputStream in = new ObjectInputStream(c.getInputStream())) {
      return in.readObject();
    }
  }

  /** a request whose body is the object as the report builder applet writes it */
  private static HttpServletRequest appletRequest(Object o) throws Exception {
    // The object's serialized bytes, as the applet would send them.
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(b)) {
      out.writeObject(o);
    }
    ByteArrayInputStream in = new ByteArrayInputStream(b.toByteArray());
    // Only read() is written; the stream serves the bytes in order and returns -1 at the end.
    ServletInputStream body = new ServletInputStream() {
      public int read() {
        return in.read();
      }
    };
    // The proxy answers getInputStream with the body and gives null for every other request
    // method, so only the body is available to the code reading it.
    return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
        (p, m, a) -> "getInputStream".equals(m.getName()) ? body : null);
  }

  /** the applet's report with its definition reads; a report carrying a class the applet never sends is refused */
  @Test
  public void appletReportReadsOtherClassesAreRefused() throws Exception {
    BizManagerReport r = new BizManagerReport("Late orders", "987001", "PROCESS");
    // A Vector of strings and a Timestamp inside the definition are read back equal.
    r.getDefinition().put("columns", new Vector<String>(java.util.Arrays.asList("orderNo", "amount")));
    r.getDefinition().put("dueBefore", new java.sql.Timestamp(0));
    BizManagerReport read = (BizManagerReport) AppletServletCommunication.getOnlyObjectFromApplet(appletRequest(r));
    assertEquals(r.getDefinition(), read.getDefinition());

    // The same report with a File added must now fail to read.
    r.getDefinition().put("export", new File("orders.csv"));
    try {
      AppletServletCommunication.getOnlyObjectFromApplet(appletRequest(r));
      fail("java.io.File was read");
    } catch (InvalidClassException expected) {
    }
  }

  @Test
  public void templatesParametersAndReportPage() throws Exception {
    apphost.Start.up(false); // the portal data source (OEBPSPortals)
    Connection conn = DBConnection.getConnection();
    try {
      // The PostgreSQL creation scripts run in this order on one connection before the table
      // set-up below.
      for (String s : "SBMCommonCreate sbmportalcreate XMLDocRepositoryCreate process BLTablesCreate BizPulse BP_JMS JDBCRealm ACLCreate".split(" "))
        new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/" + s + ".sql", conn);
      Statement st = conn.createStatement();
      // The parameter table is created if the scripts did not create it. Leftover prgRegion rows
      // and template 987001 are deleted first, so the insert cannot hit a duplicate key.
      st.execute("CREATE TABLE IF NOT EXISTS PORTAL_REPORT_PARAMETERS (REPORT_PARAM_ID INTEGER PRIMARY KEY, "
          + "REPORT_PARAM_NAME VARCHAR(255), REPORT_PARAM_PROMPT VARCHAR(255), REPORT_PARAM_DEFAULT_VALUE VARCHAR(4000), MODIFIED_DATE TIMESTAMP)");
      st.execute("DELETE FROM PORTAL_REPORT_PARAMETERS WHERE REPORT_PARAM_NAME = 'prgRegion'");
      st.execute("DELETE FROM PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = 987001");
      st.execute("INSERT INTO PROCESSTEMPLATE (PROCESS_TEMPLATE_ID, PROCESS_TEMPLATE_NAME) VALUES (987001, 'prgOrders')");
      st.close();
    } finally {
      DBConnection.closeConnection(conn);
    }
    // The servlet's template ID list comes from this refresh, so it must follow the insert.
    BizManageServices.updateProcessTemplateIDs();

    Server server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    // Port 0 lets the system pick a free port, read with getLocalPort once the server has started.
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/sbm");
    h.addServlet(new ServletHolder(new ProcessReportGeneratorServlet()), "/bizmanage/ProcessReportGenerator");
    server.setHandler(h);
    server.start();
    try {
      int port = c.getLocalPort();
      // The answer maps each template name to its ID as a string.
      assertEquals("987001", ((Hashtable) get(port, "service=getProcessTemplateIDs")).get("prgOrders"));

      // The parameter comes as query fields; errorFlag false means the save succeeded.
      BizManageResult saved = (BizManageResult) get(port, "service=saveParameters&reportParamName=prgRegion&reportParamPrompt=Region&reportParamDefaultValue=East");
      assertFalse(saved.errorFlag);
      boolean found = false;
      // Other saved parameters may exist, so the test scans the whole list for the prgRegion row
      // with value East.
      for (Object o : (Vector) get(port, "service=getParameters")) {
        PortalReportParameters p = (PortalReportParameters) o;
        found |= "prgRegion".equals(p.getReportParamName()) && "East".equals(p.getReportParamDefaultValue());
      }
      assertTrue(found);

      HttpURLConnection r = (HttpURLConnection) new URL("http://127.0.0.1:" + port
          + "/sbm/bizmanage/ProcessReportGenerator?service=generateReportByJSP&PTID=987001").openConnection();
      // The redirect is not followed, so that the 302 status and its Location header can be
      // checked.
      r.setInstanceFollowRedirects(false);
      assertEquals(302, r.getResponseCode());
      assertTrue(r.getHeaderField("Location"), r.getHeaderField("Location").contains("/bpmportal/management/viewreport.jsp"));
    } finally {
      server.stop();
      Connection cleanup = DBConnection.getConnection();
      try {
        Statement st = cleanup.createStatement();
        st.execute("DELETE FROM PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = 987001");
        st.close();
      } finally {
        DBConnection.closeConnection(cleanup);
      }
      // Refreshed again so the template IDs no longer include the deleted 987001.
      BizManageServices.updateProcessTemplateIDs();
    }
  }
}
