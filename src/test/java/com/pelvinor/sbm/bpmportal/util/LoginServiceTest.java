/*
 * Starts the host, builds the schema and makes sure loginUser exists with password pw1. It then
 * serves a servlet at login.jsp that runs LoginServiceHandler the way the page does on a POST. The
 * servlet stores the session and the loginError attribute in static fields so that tests can
 * inspect them after the response. Tests run in name order: goodPasswordGoesOnToTheBizLogicSession
 * must run before theStartedEngineLetsTheUserIn starts the engine for the rest of the JVM, and
 * wrongPasswordSetsNoneAndShowsTheError runs after it.
 */
package com.pelvinor.sbm.bpmportal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bpmportal.domain.BMUserBean;
import com.pelvinor.sbm.util.SQLScriptRunner;
import com.zalrador.userManager.DBConnection;
import com.zalrador.userManager.UserManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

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

/**
 * Portal sign-in as login.jsp runs it. A good password passes the user store and the profile and goes on to
 * open the BizLogic session, which the engine refuses while it is not started (its licence check); a wrong
 * password stops at the user store with the login error. Neither sets the session beans. Once the engine runs,
 * a good password sets them and redirects to the landing page.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginServiceTest {

  static Server server;
  static int port;
  /**
   * Set by each request and read after the response, so a test reads the values of its own latest
   * post.
   */
  static HttpSession lastSession;
  /**
   * null unless doLogin returns false; then it holds the request's loginError attribute.
   */
  static Object lastError;

  /** what login.jsp does on a POST */
  public static class Login extends HttpServlet {
    protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
      // The user name and password come from the form-encoded POST body.
      BMUserBean b = new BMUserBean(req.getParameter("user"), req.getParameter("password"));
      lastSession = req.getSession(true);
      lastError = null;
      try {
        // false means sign-in failed and the login page is shown again. A PortalException instead
        // puts its message in the body, as the good-password test expects while the engine is
        // stopped.
        if (!LoginServiceHandler.getInstance(b, req, res).doLogin()) {
          lastError = req.getAttribute("loginError");
          res.getWriter().print("login page");
        }
      } catch (PortalException e) {
        res.getWriter().print(e.getMessage());
      }
    }
  }

  @BeforeClass
  public static void start() throws Exception {
    apphost.Start.up(false); // BizLogic beans and data sources of the host
    Connection conn = DBConnection.getConnection();
    try {
      for (String s : "SBMCommonCreate sbmportalcreate XMLDocRepositoryCreate process BLTablesCreate BizPulse BP_JMS JDBCRealm ACLCreate".split(" "))
        new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/" + s + ".sql", conn);
    } finally {
      DBConnection.closeConnection(conn);
    }
    if (UserManager.getUserIDInDB("loginUser") == -1)
      UserManager.getDefaultRealm().addUser("loginUser");
    // The password is set on every run, so pw1 holds whatever an earlier run left.
    UserManagerUtil.self().changePassword("loginUser", "pw1");
    server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/sbm");
    h.addServlet(new ServletHolder(new Login()), "/bpmportal/login.jsp");
    server.setHandler(h);
    server.start();
    port = c.getLocalPort();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  private static HttpURLConnection post(String user, String pw) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/sbm/bpmportal/login.jsp").openConnection();
    // Redirects are not followed, so the 302 to the landing page can be checked.
    c.setInstanceFollowRedirects(false);
    c.setDoOutput(true);
    // Writing to the output stream makes this a POST; only the password is URL-encoded.
    c.getOutputStream().write(("user=" + user + "&password=" + URLEncoder.encode(pw, "UTF-8")).getBytes("UTF-8"));
    return c;
  }

  @Test // each of 4 concurrent sign-ins gets the login object made for it, never one made for another
  public void concurrentSignInsGetTheirOwnLoginObject() throws Exception {
    // An identity set counts distinct objects even when they are equal, and it is synchronized
    // because four threads add to it.
    Set<Object> made = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
    Thread[] users = new Thread[4];
    for (int k = 0; k < users.length; k++) {
      BMUserBean b = new BMUserBean("user" + k, "pw");
      users[k] = new Thread(() -> {
        for (int i = 0; i < 25000; i++)
          made.add(LoginServiceHandler.getInstance(b, null, null));
      });
      users[k].start();
    }
    for (Thread t : users)
      t.join();
    // 4 threads × 25,000 calls = 100,000: each call must return a new object, and any object
    // returned twice would lower the count.
    assertEquals(100000, made.size());
  }

  @Test
  public void goodPasswordGoesOnToTheBizLogicSession() throws Exception {
    HttpURLConnection c = post("loginUser", "pw1");
    assertEquals(200, c.getResponseCode());
    String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
    // The engine's refusal shows as the exception message. lastError stays null because doLogin
    // did not return false.
    assertTrue(body, body.contains("BizLogic server is not running"));
    assertNull(lastError);
    assertNull(lastSession.getAttribute("bizManage"));
  }

  @Test // after the test above: the engine then runs in this JVM
  public void theStartedEngineLetsTheUserIn() throws Exception {
    // The engine keeps running in this JVM after this call, which is why the method order is
    // fixed.
    com.pelvinor.sbm.bizlogic.server.EngineRun.server();
    HttpURLConnection c = post("loginUser", "pw1");
    assertEquals(302, c.getResponseCode());
    assertTrue(c.getHeaderField("Location"),
        c.getHeaderField("Location").endsWith("/sbm" + UserManagerUtil.self().getLandingPage("loginUser")));
    assertNotNull(lastSession.getAttribute("bizManage"));
    assertNotNull(lastSession.getAttribute("userBean"));
    assertNotNull(lastSession.getAttribute("bizSite"));
  }

  @Test
  public void wrongPasswordSetsNoneAndShowsTheError() throws Exception {
    HttpURLConnection c = post("loginUser", "nope");
    assertEquals(200, c.getResponseCode());
    // A wrong password stops with loginError set, and no session bean is created.
    assertNotNull(lastError);
    assertNull(lastSession.getAttribute("bizManage"));
    assertNull(lastSession.getAttribute("userBean"));
    assertNull(lastSession.getAttribute("bizSite"));
  }
}
