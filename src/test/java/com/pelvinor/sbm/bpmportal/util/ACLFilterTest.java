/*
 * Builds the portal schema from the PostgreSQL scripts and makes two users, of whom only aclYes
 * gets a management attribute. It then runs ACLFilter in front of a management page on an embedded
 * Jetty server. Page signs users in by storing a UserBean in the session and otherwise writes its
 * servlet path, so the body shows which page answered after the filter. Each user signs in first,
 * and the session cookie from that request is sent with the page request.
 */
package com.pelvinor.sbm.bpmportal.util;

import static org.junit.Assert.assertEquals;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bpmportal.bean.UserBean;
import com.pelvinor.sbm.util.SQLScriptRunner;
import com.zalrador.userManager.DBConnection;
import com.zalrador.userManager.UserManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.util.EnumSet;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.DispatcherType;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/** Management pages: a user without a management link is sent to auth_deny.jsp, one with the link gets the page. */
public class ACLFilterTest {

  /** signs in the user named by ?user= (its userBean); any other path stands for a page and writes its path */
  public static class Page extends HttpServlet {
    /**
     * /signin creates the session and stores the named user's UserBean under userBean. Every other
     * mapped path writes its servlet path, which shows whether overview.jsp or auth_deny.jsp
     * answered.
     */
    protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
      if (req.getServletPath().equals("/signin"))
        req.getSession(true).setAttribute("userBean", new UserBean(UserManager.getUser(req.getParameter("user"))));
      else
        res.getWriter().print(req.getServletPath());
    }
  }

  /**
   * Works in two modes. Without a cookie it sends the request and returns the name=value of the
   * Set-Cookie it gets back, so it is only used for /signin, whose response opens a session. With
   * a cookie it returns the response body.
   */
  private static String get(int port, String path, String cookie) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/sbm" + path).openConnection();
    if (cookie != null)
      c.setRequestProperty("Cookie", cookie);
    if (cookie == null) {
      c.getResponseCode();
      return c.getHeaderField("Set-Cookie").split(";")[0];
    }
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), "UTF-8");
    }
  }

  @Test
  public void managementNeedsAManagementLink() throws Exception {
    Connection conn = DBConnection.getConnection();
    try {
      // The scripts run in the listed order on one connection, which is closed in the finally
      // block.
      for (String s : "SBMCommonCreate sbmportalcreate XMLDocRepositoryCreate process BLTablesCreate BizPulse BP_JMS JDBCRealm ACLCreate".split(" "))
        new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/" + s + ".sql", conn);
    } finally {
      DBConnection.closeConnection(conn);
    }
    // A user is added only when the lookup returns -1, so repeated runs reuse the existing rows.
    for (String u : new String[] {"aclNo", "aclYes"})
      if (UserManager.getUserIDInDB(u) == -1)
        UserManager.getDefaultRealm().addUser(u);
    // Only aclYes gets a management attribute, set to overview; aclNo has none.
    UserManager.getUser("aclYes").setAttribute("management", "overview");

    Server server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/sbm");
    // The filter applies only to direct requests under /bpmportal/management/, not to forwards or
    // includes.
    h.addFilter(new FilterHolder(new ACLFilter()), "/bpmportal/management/*", EnumSet.of(DispatcherType.REQUEST));
    h.addServlet(new ServletHolder(new Page()), "/signin");
    h.addServlet(new ServletHolder(new Page()), "/bpmportal/management/overview.jsp");
    h.addServlet(new ServletHolder(new Page()), "/bpmportal/administration/auth_deny.jsp");
    server.setHandler(h);
    server.start();
    try {
      int port = c.getLocalPort();
      String no = get(port, "/signin?user=aclNo", null);
      // aclNo asks for overview.jsp and gets auth_deny.jsp's path as the body.
      assertEquals("/bpmportal/administration/auth_deny.jsp", get(port, "/bpmportal/management/overview.jsp", no));
      String yes = get(port, "/signin?user=aclYes", null);
      // With the management link, the same request reaches overview.jsp itself.
      assertEquals("/bpmportal/management/overview.jsp", get(port, "/bpmportal/management/overview.jsp", yes));
    } finally {
      server.stop();
    }
  }
}
