/*
 * One embedded Jetty serves the whole class. It runs a LoginHandler subclass that records the
 * request's session, and ErrorReporter at the error-page path. post sends a form without following
 * redirects, so each test reads the 302 and its Location itself. The tests run in name order: the
 * refused sign-in runs before any engine is started, and the second test starts the engine in this
 * JVM. lastSession is shared between the server's request thread and the test, and it holds only
 * the session of the latest post.
 */
package com.pelvinor.sbm.bpmportal.bizsite.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bpmportal.bizsite.util.ErrorReporter;
import com.pelvinor.sbm.bpmportal.util.UserManagerUtil;
import com.zalrador.userManager.UserManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import javax.servlet.ServletException;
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

/**
 * BizSite sign-in: the credentials go to BizLogic, which refuses while it is not started (its licence
 * check); the user is sent to the error page (ErrorReporter) with the refusal and no "pak" session is set.
 * Once the engine runs, a password is passed as typed and the user goes on to BizSite.home.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginHandlerTest {

  /**
   * Written on the server's request thread and read by the test once the response code has been
   * read, so the request is complete.
   */
  static HttpSession lastSession;
  static Server server;
  static int port;

  public static class Handler extends LoginHandler {
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
      // The session is made before delegating, so it exists even when sign-in is refused and the
      // test can check that no "pak" was set.
      lastSession = req.getSession(true);
      super.doPost(req, res);
    }
  }

  @BeforeClass
  public static void start() throws Exception {
    apphost.Start.up(false); // BizLogic beans of the host
    server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/sbm");
    h.addServlet(new ServletHolder(new Handler()), "/bizsite/LoginHandler");
    h.addServlet(new ServletHolder(new ErrorReporter()), "/bizsite/BizSite.error");
    server.setHandler(h);
    server.start();
    port = c.getLocalPort();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  private static HttpURLConnection post(String form) throws IOException {
    HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/sbm/bizsite/LoginHandler").openConnection();
    // Redirects are not followed, so the 302 and its Location can be asserted.
    conn.setInstanceFollowRedirects(false);
    conn.setDoOutput(true);
    // Writing a body makes HttpURLConnection send the request as a POST.
    conn.getOutputStream().write(form.getBytes("UTF-8"));
    return conn;
  }

  @Test
  public void refusedSignInGoesToTheErrorPage() throws Exception {
    HttpURLConnection conn = post("bizsite_user=ebms&bizsite_password=ebms");
    assertEquals(302, conn.getResponseCode());
    // The Location is decoded so the refusal text can be matched in plain form.
    String location = URLDecoder.decode(conn.getHeaderField("Location"), "UTF-8");
    assertTrue(location, location.contains("/sbm/bizsite/BizSite.error?BizSite.msg="));
    assertTrue(location, location.contains("BizLogic server is not running"));
    assertTrue(location, location.endsWith("BizSite.relogin=true"));
    assertNull(lastSession.getAttribute("pak"));

    // the error page shows the refusal and links to the sign-in servlet
    HttpURLConnection err = (HttpURLConnection) new URL(conn.getHeaderField("Location")).openConnection();
    String page;
    try (InputStream in = err.getInputStream()) {
      page = new String(in.readAllBytes(), "UTF-8");
    }
    assertTrue(page, page.contains("BizLogic server is not running"));
    assertTrue(page, page.contains("href=\"/sbm/bizsite/LoginHandler"));
  }

  @Test // after the test above: the engine then runs in this JVM
  public void theStartedEngineTakesAMixedCasePassword() throws Exception {
    EngineRun.server();
    // getUserIDInDB gives -1 for an unknown user, so carol is added only on the first run.
    if (UserManager.getUserIDInDB("carol") == -1)
      UserManager.getDefaultRealm().addUser("carol");
    // The password is set again on every run so it always matches the one posted below.
    UserManagerUtil.self().changePassword("carol", "Sea-Shell9");
    HttpURLConnection conn = post("bizsite_user=carol&bizsite_password=Sea-Shell9");
    assertEquals(302, conn.getResponseCode());
    assertTrue(conn.getHeaderField("Location"), conn.getHeaderField("Location").contains("/sbm/bizsite/BizSite.home"));
    assertNotNull(lastSession.getAttribute("pak"));
  }
}
