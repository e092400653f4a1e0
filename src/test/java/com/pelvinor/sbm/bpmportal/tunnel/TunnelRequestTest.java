package com.pelvinor.sbm.bpmportal.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bpmportal.tunnel.core.GenericTunnelRequest;
import com.pelvinor.sbm.bpmportal.tunnel.core.TunnelRequestContext;
import com.pelvinor.sbm.bpmportal.tunnel.core.TunnelServletRequestWrapper;
import com.pelvinor.sbm.bpmportal.tunnel.model.TunnelInfo;
import com.pelvinor.sbm.bpmportal.tunnel.util.SetCookieParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tunnel core: a request passes to a loopback target with basic authentication, or logs in
 * once by form (j_security_check) and then goes on with the cached session cookie.
 */
public class TunnelRequestTest {

  static Server server;
  /**
   * Set once in start after the server binds; Front and get read it to build their loopback URLs.
   */
  static int port;
  /**
   * Written by server request threads and read by the tests, so every access locks on it. It is
   * never cleared, but only the form test sends j_security_check requests.
   */
  static final List<String> log = new ArrayList<String>();

  /** the portal side: the tunnel at /t/<alias>/..., alias "basic" or "form" */
  public static class Front extends HttpServlet {
    protected void service(final HttpServletRequest req, HttpServletResponse res) throws IOException {
      // For path info /basic/doc, split gives "", "basic" and "doc", so index 1 is the alias.
      final String alias = req.getPathInfo().split("/")[1];
      final TunnelInfo info = new TunnelInfo();
      info.setAlias(alias);
      // The server URL ends with the alias, so the target sees paths that start with /basic/ or
      // /form/.
      info.setServerURL("http://127.0.0.1:" + port + "/target/" + alias);
      info.setSuperUserName("admin");
      info.setSuperUserPassword("pw");
      TunnelRequestContext ctx = new TunnelRequestContext() {
        public TunnelInfo getTunnelInfo() { return info; }
        public String getXProgressBaseURL() { return "http://127.0.0.1:" + port + "/t/" + alias; }
        public String getCurrentUserName() { return "tunnelUser"; }
        // Drops "/" plus the alias from the path info: "/basic/doc".substring(6) is "/doc", which
        // is appended to .../target/basic.
        public String getFullDestPath() { return info.getServerURL() + req.getPathInfo().substring(alias.length() + 1); }
        public String getDestPrefixPath() { return info.getServerURL(); }
        public String getSrcPrefixPath() { return "/t/" + alias; }
        // A cookie path that the target sets is moved under the tunnel's own prefix, so Path=/
        // becomes /t/form/.
        public String getMappedCookiePath(String p) { return "/t/" + alias + p; }
      };
      // The request goes in through TunnelServletRequestWrapper; the tests expect the target's
      // body to come back unchanged through res.
      new GenericTunnelRequest(ctx).process(new TunnelServletRequestWrapper(req), res);
    }
  }

  /** the target: basic asks for credentials, form asks for a login and then takes the session cookie */
  public static class Target extends HttpServlet {
    protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
      String path = req.getPathInfo();
      String cookie = req.getHeader("Cookie");
      synchronized (log) { log.add(req.getMethod() + " " + path + " cookie=" + cookie); }
      if (path.startsWith("/basic/")) {
        // This is the Base64 of admin:pw, the super-user name and password that Front puts in the
        // TunnelInfo.
        String expected = "Basic " + Base64.getEncoder().encodeToString("admin:pw".getBytes("UTF-8"));
        if (!expected.equals(req.getHeader("Authorization"))) {
          res.setHeader("WWW-Authenticate", "Basic realm=\"t\"");
          // Without the expected header the target answers 401 with a Basic challenge, so the
          // basic test's 200 shows the tunnel sent the alias credentials.
          res.sendError(401);
          return;
        }
        res.getWriter().print("basic ok " + path);
      } else if (path.endsWith("/j_security_check")) {
        if ("admin".equals(req.getParameter("j_username")) && "pw".equals(req.getParameter("j_password"))) {
          // Correct credentials set JSESSIONID=s1 and redirect to the document; wrong ones fall
          // through to an empty 200 response.
          res.addHeader("Set-Cookie", "JSESSIONID=s1; Path=/");
          res.setStatus(302);
          res.setHeader("Location", "/target/form/doc");
        }
      } else if (cookie == null || !cookie.contains("JSESSIONID=s1")) {
        // A form request without the session cookie gets a login page marked by
        // X-Progress-Authenticate: Form, the response that leads the tunnel to log in.
        res.setHeader("X-Progress-Authenticate", "Form");
        res.getWriter().print("login page");
      } else {
        res.getWriter().print("form ok " + path);
      }
    }
  }

  @BeforeClass
  public static void start() throws Exception {
    server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    c.setPort(0);
    server.addConnector(c);
    // SESSIONS gives the front an HTTP session, whose cookie the form test reuses as
    // portalSession.
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/");
    h.addServlet(new ServletHolder(new Front()), "/t/*");
    h.addServlet(new ServletHolder(new Target()), "/target/*");
    server.setHandler(h);
    server.start();
    port = c.getLocalPort();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  private static String get(String path, String cookie) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
    if (cookie != null)
      c.setRequestProperty("Cookie", cookie);
    // Any status other than 200 fails the test here, before the body is read.
    assertEquals(200, c.getResponseCode());
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), "UTF-8");
    }
  }

  @Test
  public void basicAuthTargetGetsTheAliasCredentials() throws Exception {
    assertEquals("basic ok /basic/doc", get("/t/basic/doc", null));
  }

  @Test
  public void formAuthTargetGetsOneLoginThenTheCachedCookie() throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/t/form/doc").openConnection();
    assertEquals(200, c.getResponseCode());
    // Keeps only name=value before the first ';' of the portal's session cookie, so the second
    // request joins the same portal session.
    String portalSession = c.getHeaderField("Set-Cookie").split(";")[0];
    try (InputStream in = c.getInputStream()) {
      assertEquals("form ok /form/doc", new String(in.readAllBytes(), "UTF-8"));
    }
    // The second request carries that portal session, so the tunnel can reuse the target cookie
    // cached at the first login.
    assertEquals("form ok /form/other", get("/t/form/other", portalSession));
    int logins = 0;
    synchronized (log) {
      for (String l : log)
        if (l.contains("j_security_check"))
          logins++;
    }
    // A single login across both requests shows that the second request went on with the cached
    // cookie.
    assertEquals(1, logins);
  }

  @Test
  public void cookieExpiringInAnHourIsKept() {
    SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    f.setTimeZone(TimeZone.getTimeZone("GMT"));
    // Expires one hour ahead (3,600,000 ms), written in GMT with English day and month names so
    // the parser can read it.
    String expires = f.format(new Date(System.currentTimeMillis() + 3600000L));
    int maxAge = new SetCookieParser().parse("JSESSIONID=s1; Path=/; Expires=" + expires).getMaxAge();
    // About 3600 seconds are expected; the 3500 floor allows for the time between formatting and
    // parsing and for the milliseconds the format drops.
    assertTrue(String.valueOf(maxAge), maxAge > 3500);
  }
}
