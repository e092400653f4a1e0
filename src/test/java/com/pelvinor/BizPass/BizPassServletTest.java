package com.pelvinor.BizPass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.common.SBM;
import com.pelvinor.util.HttpRequestData;
import com.zalrador.userManager.UserManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

public class BizPassServletTest {

  /** a page of the app that lets only logged-in sessions in, and shows who is logged in */
  public static class Guarded extends HttpServlet {
    protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
      // guardLogin answers true only for a logged-in session; otherwise the test expects it to
      // have sent the redirect to the login page itself.
      if (BizPassAPI.guardLogin(req, res))
        res.getWriter().print(req.getSession().getAttribute("BizPass.userID"));
    }
  }

  private String base;

  private HttpURLConnection call(String path, String cookie, String form) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
    // Redirects are not followed, so the Location header of each 302 can be checked.
    c.setInstanceFollowRedirects(false);
    if (cookie != null)
      c.setRequestProperty("Cookie", cookie);
    if (form != null) {
      // With output enabled, HttpURLConnection sends the form as a POST instead of a GET.
      c.setDoOutput(true);
      try (OutputStream out = c.getOutputStream()) {
        out.write(form.getBytes(StandardCharsets.UTF_8));
      }
    }
    // Forces the request to be sent and the answer to be read before the caller looks at the
    // headers.
    c.getResponseCode();
    return c;
  }

  private static String session(HttpURLConnection c) {
    // Keeps only the name=value part of the cookie, without path or other attributes. It fails
    // with a NullPointerException if the answer sets no cookie.
    return c.getHeaderField("Set-Cookie").split(";")[0];
  }

  @Test
  public void loginRedirectsToTheGuardedPageOrToTheFailurePage() throws Exception {
    // Any ERROR line logged by HttpRequestData during the flow makes the final assertion fail.
    StringWriter errors = new StringWriter(); // what the servlet's request reader logs as errors
    WriterAppender errorLog = new WriterAppender(new SimpleLayout(), errors);
    errorLog.setThreshold(Level.ERROR);
    Logger.getLogger(HttpRequestData.class).addAppender(errorLog);
    UserManager.getDefaultRealm().addUser("bizPassTestUser");
    UserManager.getUser("bizPassTestUser").setAttribute("PASSWORD", "pw1");

    Server server = new Server();
    SelectChannelConnector http = new SelectChannelConnector();
    http.setHost("127.0.0.1");
    server.addConnector(http);
    WebAppContext app = new WebAppContext(SBM.getSBMRoot() + "/webapps/bizpass", "/bizpass");
    // Parent-first class loading, so the web app uses the classes already on the test class path.
    app.setParentLoaderPriority(true);
    app.addServlet(new ServletHolder(new Guarded()), "/x");
    server.setHandler(app);
    server.start();
    try {
      // The port is known only after start, so the base URL is built here.
      base = "http://127.0.0.1:" + http.getLocalPort() + "/bizpass";
      HttpURLConnection guard = call("/x?a=1", null, null);
      assertTrue(guard.getHeaderField("Location").endsWith("/bizpass/BizPass/login.jsp"));
      String cookie = session(guard);

      HttpURLConnection wrong = call("/BizPass/BizPassServlet", cookie, "BizPassUserID=bizPassTestUser&BizPassUserPassword=nope");
      assertTrue(wrong.getHeaderField("Location").endsWith("/bizpass/BizPass/failedAuthentication.jsp"));

      HttpURLConnection login = call("/BizPass/BizPassServlet", cookie, "BizPassUserID=bizPassTestUser&BizPassUserPassword=pw1");
      assertEquals(302, login.getResponseCode());
      assertTrue(login.getHeaderField("Location").endsWith("/bizpass/x?a=1"));
      // session(login) needs the login answer to set a cookie, and that cookie, not the first one,
      // goes with this request.
      HttpURLConnection page = call("/x?a=1", session(login), null);
      try (InputStream in = page.getInputStream()) {
        assertEquals("bizPassTestUser", new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
      assertEquals("", errors.toString());
    } finally {
      // Runs even when an assertion fails, so the server never outlives the test.
      server.stop();
    }
  }
}
