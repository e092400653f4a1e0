/*
 * Serves Page from embedded Jetty. /start creates a session, stores a BizManageSessionListener
 * under its key and adds an uploaded file for app1 under the session id. /end invalidates the
 * session named by the cookie sent with it. The test sees the file after /start and no file after
 * /end, so ending the session removed the upload. sessionId is static so that the servlet thread
 * and the test share it.
 */
package com.pelvinor.sbm.bizmanage.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pelvinor.sbm.bpmportal.fileUpload.bean.FileBean;
import com.pelvinor.sbm.bpmportal.fileUpload.service.FileManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/** When a signed-in session ends, its listener removes the session's uploaded files. */
public class BizManageSessionListenerTest {

  /**
   * Set by the servlet during /start and read by the test after that response has arrived.
   */
  static String sessionId;

  /** binds the listener as sign-in does and uploads a file under the session; "end" invalidates it */
  public static class Page extends HttpServlet {
    protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
      HttpSession s = req.getSession(true);
      if (req.getPathInfo().equals("/start")) {
        sessionId = s.getId();
        // Stored under the key the listener class defines, as sign-in stores it.
        s.setAttribute(BizManageSessionListener.BIZMANAGE_SESSION_LISTENER_KEY, new BizManageSessionListener());
        FileManager.addFile("app1", sessionId, new FileBean("a.xml", 3, "text/xml", "XML", sessionId, "BIZLOGIC",
            "<a/>".getBytes("UTF-8"), null, "1"));
      } else {
        s.invalidate();
      }
    }
  }

  @Test
  public void endingTheSessionRemovesItsUploads() throws Exception {
    Server server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/sbm");
    h.addServlet(new ServletHolder(new Page()), "/p/*");
    server.setHandler(h);
    server.start();
    try {
      HttpURLConnection start = (HttpURLConnection) new URL("http://127.0.0.1:" + c.getLocalPort() + "/sbm/p/start").openConnection();
      start.getResponseCode();
      // Only the name=value part of Set-Cookie is sent back, which is enough for /end to reach the
      // same session.
      String cookie = start.getHeaderField("Set-Cookie").split(";")[0];
      assertNotNull(FileManager.getHandler("BIZLOGIC", "XML").getValue("app1", sessionId));

      HttpURLConnection end = (HttpURLConnection) new URL("http://127.0.0.1:" + c.getLocalPort() + "/sbm/p/end").openConnection();
      end.setRequestProperty("Cookie", cookie);
      // getResponseCode waits for the response, so the session has been invalidated before the
      // check below.
      end.getResponseCode();
      assertNull(FileManager.getHandler("BIZLOGIC", "XML").getValue("app1", sessionId));
    } finally {
      server.stop();
    }
  }
}
