package com.pelvinor.sbm.bpmportal.bizsite.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bpmportal.bizsite.util.ErrorReporter;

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
import org.junit.Test;

/**
 * BizSite sign-in: the credentials go to BizLogic, which refuses while it is not started (its licence
 * check); the user is sent to the error page (ErrorReporter) with the refusal and no "pak" session is set.
 */
public class LoginHandlerTest {

  static HttpSession lastSession;

  public static class Handler extends LoginHandler {
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
      lastSession = req.getSession(true);
      super.doPost(req, res);
    }
  }

  @Test
  public void refusedSignInGoesToTheErrorPage() throws Exception {
    apphost.Start.up(false); // BizLogic beans of the host
    Server server = new Server();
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
    try {
      HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + c.getLocalPort() + "/sbm/bizsite/LoginHandler").openConnection();
      conn.setInstanceFollowRedirects(false);
      conn.setDoOutput(true);
      conn.getOutputStream().write("bizsite_user=ebms&bizsite_password=ebms".getBytes("UTF-8"));
      assertEquals(302, conn.getResponseCode());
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
    } finally {
      server.stop();
    }
  }
}
