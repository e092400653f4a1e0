package com.pelvinor.sbm.bizmanage.processreportgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizmanage.processreportgenerator.servlet.ProcessReportGeneratorServlet;
import com.pelvinor.sbm.bizmanage.report.dto.PortalReportParameters;
import com.pelvinor.sbm.bizmanage.util.BizManageResult;
import com.pelvinor.sbm.util.SQLScriptRunner;
import com.zalrador.userManager.DBConnection;

import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/** The report builder's back end: the template list, saved parameters read back, the report page redirect. */
public class ProcessReportGeneratorServletTest {

  private static Object get(int port, String query) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/sbm/bizmanage/ProcessReportGenerator?" + query).openConnection();
    try (ObjectInputStream in = new ObjectInputStream(c.getInputStream())) {
      return in.readObject();
    }
  }

  @Test
  public void templatesParametersAndReportPage() throws Exception {
    apphost.Start.up(false); // the portal data source (OEBPSPortals)
    Connection conn = DBConnection.getConnection();
    try {
      for (String s : "SBMCommonCreate sbmportalcreate XMLDocRepositoryCreate process BLTablesCreate BizPulse BP_JMS JDBCRealm ACLCreate".split(" "))
        new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/" + s + ".sql", conn);
      Statement st = conn.createStatement();
      st.execute("CREATE TABLE IF NOT EXISTS PORTAL_REPORT_PARAMETERS (REPORT_PARAM_ID INTEGER PRIMARY KEY, "
          + "REPORT_PARAM_NAME VARCHAR(255), REPORT_PARAM_PROMPT VARCHAR(255), REPORT_PARAM_DEFAULT_VALUE VARCHAR(4000), MODIFIED_DATE TIMESTAMP)");
      st.execute("DELETE FROM PORTAL_REPORT_PARAMETERS WHERE REPORT_PARAM_NAME = 'prgRegion'");
      st.execute("DELETE FROM PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = 987001");
      st.execute("INSERT INTO PROCESSTEMPLATE (PROCESS_TEMPLATE_ID, PROCESS_TEMPLATE_NAME) VALUES (987001, 'prgOrders')");
      st.close();
    } finally {
      DBConnection.closeConnection(conn);
    }
    BizManageServices.updateProcessTemplateIDs();

    Server server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/sbm");
    h.addServlet(new ServletHolder(new ProcessReportGeneratorServlet()), "/bizmanage/ProcessReportGenerator");
    server.setHandler(h);
    server.start();
    try {
      int port = c.getLocalPort();
      assertEquals("987001", ((Hashtable) get(port, "service=getProcessTemplateIDs")).get("prgOrders"));

      BizManageResult saved = (BizManageResult) get(port, "service=saveParameters&reportParamName=prgRegion&reportParamPrompt=Region&reportParamDefaultValue=East");
      assertFalse(saved.errorFlag);
      boolean found = false;
      for (Object o : (Vector) get(port, "service=getParameters")) {
        PortalReportParameters p = (PortalReportParameters) o;
        found |= "prgRegion".equals(p.getReportParamName()) && "East".equals(p.getReportParamDefaultValue());
      }
      assertTrue(found);

      HttpURLConnection r = (HttpURLConnection) new URL("http://127.0.0.1:" + port
          + "/sbm/bizmanage/ProcessReportGenerator?service=generateReportByJSP&PTID=987001").openConnection();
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
      BizManageServices.updateProcessTemplateIDs();
    }
  }
}
