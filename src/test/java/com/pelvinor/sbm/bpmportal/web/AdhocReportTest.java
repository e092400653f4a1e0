/*
 * Starts the host, inserts a process template and one instance under the fixed ID 987101, and runs
 * the portal's Spring dispatcher behind a filter that puts a BizManageBean for user ebms into
 * every session. For PDF and then RTF, it calls adhocReportView.portal with the hex-encoded
 * template ID and report name. Page, mapped at the view's JSP path, writes back the application
 * name and the report URL from the model. The test then fetches that URL and checks the document's
 * header and content. The rows are removed and the template IDs refreshed in the finally block,
 * even when an assertion fails.
 */
package com.pelvinor.sbm.bpmportal.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.HexTools;
import com.zalrador.userManager.DBConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.util.Locale;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.servlet.DispatcherServlet;

/** adhocReportView.portal writes the PDF / RTF of a template's instances; aro.adhocURL serves it. */
public class AdhocReportTest {

  /** stands for the view's JSP: shows the model "aro" */
  public static class Page extends javax.servlet.http.HttpServlet {
    /**
     * Writes the name and the URL separated by one space; the test splits on spaces, so neither
     * may contain one.
     */
    protected void service(HttpServletRequest req, javax.servlet.http.HttpServletResponse res) throws IOException {
      AdhocReportOutput aro = (AdhocReportOutput) req.getAttribute("aro");
      res.getWriter().print(aro.getApplicationName() + " " + aro.getAdhocURL());
    }
  }

  /** a signed-in session */
  public static class SignedIn implements Filter {
    public void init(FilterConfig c) {
    }

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
      BizManageBean bm = new BizManageBean();
      bm.init("ebms", Locale.US, null, null);
      ((HttpServletRequest) req).getSession(true).setAttribute("bizManage", bm);
      chain.doFilter(req, res);
    }

    public void destroy() {
    }
  }

  /**
   * Opens a connection, runs one statement and closes the connection even if the statement fails.
   */
  private static void sql(String s) throws Exception {
    Connection c = DBConnection.getConnection();
    try {
      c.createStatement().execute(s);
    } finally {
      DBConnection.closeConnection(c);
    }
  }

  private static String get(String url) throws Exception {
    try (InputStream in = new URL(url).openStream()) {
      // ISO-8859-1 maps each byte to one char, so binary PDF data keeps its length and its leading
      // bytes.
      return new String(in.readAllBytes(), "ISO-8859-1");
    }
  }

  @Test
  public void pdfAndRtfOfTheTemplatesInstances() throws Exception {
    apphost.Start.up(false);
    // Old rows are deleted first, so leftovers from a failed run cannot block the inserts below.
    sql("DELETE FROM PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = 987101");
    sql("DELETE FROM BIZLOGIC_PROCESSINSTANCE WHERE PROCESS_INSTANCE_ID = 987101");
    sql("INSERT INTO PROCESSTEMPLATE (PROCESS_TEMPLATE_ID, PROCESS_TEMPLATE_NAME) VALUES (987101, 'adhocOrders')");
    sql("INSERT INTO BIZLOGIC_PROCESSINSTANCE (PROCESS_INSTANCE_ID, PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_NAME, CREATOR, STATUS, PRIORITY, STARTTIME) "
        + "VALUES (987101, 987101, 'adhocOrder1', 'ebms', 1, 2, 0)");
    // Refreshes the cached process template IDs after the inserts.
    BizManageConfiguration.refreshProcessTemplateIDs();
    Server server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/sbm");
    // The DefaultServlet at / serves files from the web app directory.
    h.setResourceBase(BizManageConfiguration.webAppDir);
    // ContextLoaderListener builds the root context from bpmportal-context.xml; the
    // DispatcherServlet loads its own context from bpmportal-servlet.xml.
    h.setInitParameter("contextConfigLocation", "classpath:bpmportal-context.xml");
    h.addEventListener(new ContextLoaderListener());
    h.addFilter(new FilterHolder(new SignedIn()), "/*", 0);
    ServletHolder portal = new ServletHolder(new DispatcherServlet());
    portal.setInitParameter("contextConfigLocation", "classpath:bpmportal-servlet.xml");
    h.addServlet(portal, "*.portal");
    // The view's JSP path goes to Page, which gets the model attribute aro as a request attribute.
    h.addServlet(new ServletHolder(new Page()), "/bpmportal/management/view_adhoc_report.jsp");
    h.addServlet(new ServletHolder(new DefaultServlet()), "/");
    server.setHandler(h);
    server.start();
    try {
      String base = "http://127.0.0.1:" + c.getLocalPort();
      for (String type : new String[] { "PDF", "RTF" }) {
        // The template ID and report name are hex-encoded with HexTools before they go into the
        // query.
        String[] aro = get(base + "/sbm/adhocReportView.portal?outputType=" + type + "&PTID=" + HexTools.encode("987101")
            + "&reportName=" + HexTools.encode("Open orders")).split(" ");
        assertEquals("adhocOrders", aro[0]);
        // The report URL ends with the lowercase type, .pdf or .rtf.
        assertTrue(aro[1], aro[1].endsWith("." + type.toLowerCase()));
        String doc = get(base + aro[1]);
        assertTrue(doc.startsWith(type.equals("PDF") ? "%PDF" : "{\\rtf"));
        // A PDF must be longer than 1000 chars; an RTF must instead contain the instance name
        // adhocOrder1.
        assertTrue(type.equals("RTF") || doc.length() > 1000);
        assertTrue(type.equals("PDF") || doc.contains("adhocOrder1"));
      }
    } finally {
      server.stop();
      // The cleanup runs even when an assertion above fails, and refreshes the template IDs again
      // afterwards.
      sql("DELETE FROM PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_ID = 987101");
      sql("DELETE FROM BIZLOGIC_PROCESSINSTANCE WHERE PROCESS_INSTANCE_ID = 987101");
      BizManageConfiguration.refreshProcessTemplateIDs();
    }
  }
}
