/*
 * A sign-in servlet gives each new session two beans. One is a "pak" bean whose BizLogic session
 * reports user docUser. The other is a "task" bean whose work item performer comes from the ?to=
 * parameter. permission signs in, carries the session cookie to DocUpdateWatcher and returns its
 * Update-Permission header. The test calls it twice on one server, once with the performer equal
 * to the user and once not, so the two expected headers differ only by the performer.
 */
package com.pelvinor.sbm.bpmportal.bizsite.doclets;

import static org.junit.Assert.assertEquals;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bpmportal.bizsite.servlets.PAKSessionHTMLBean;
import com.pelvinor.sbm.bpmportal.bizsite.servlets.PAKTaskHTMLBean;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;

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

/** The document client may update only while the session's task is assigned to the session's user. */
public class DocUpdateWatcherTest {

  /** the BizSite session of user "docUser" with a task assigned to the performer named by ?to= */
  public static class SignIn extends HttpServlet {
    protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
      HttpSession s = req.getSession(true);
      PAKSessionHTMLBean pak = new PAKSessionHTMLBean();
      pak.setBizlogicSession(new Session() {
        public String getUser() {
          return "docUser";
        }
      });
      s.setAttribute("pak", pak);
      // The work item is built in the ASSIGNED state; only its performer changes between the two
      // calls.
      PAKClientWorkitem wi = new PAKClientWorkitem(1, 2, "Review", PAKClientWorkitem.ASSIGNED, "Medium", 0, 0, 0, "", true, null, null, null);
      wi.setPerformer(req.getParameter("to"));
      PAKTaskHTMLBean task = new PAKTaskHTMLBean();
      task.setPAKClientWorkitem(wi);
      s.setAttribute("task", task);
    }
  }

  /**
   * Each call opens a new session, so the two calls share no state; it returns null when the
   * watcher sends no Update-Permission header.
   */
  private static String permission(int port, String performer) throws IOException {
    HttpURLConnection in = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/sbm/signin?to=" + performer).openConnection();
    // Keeps only the name=value pair before the first ';', dropping attributes such as Path; a
    // reply without Set-Cookie throws a NullPointerException here.
    String cookie = in.getHeaderField("Set-Cookie").split(";")[0];
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/sbm/bizsite/DocUpdateWatcher?wi=").openConnection();
    c.setRequestProperty("Cookie", cookie);
    // Opening and closing the stream sends the request; a status of 400 or above would throw an
    // IOException, so both calls must succeed.
    c.getInputStream().close();
    return c.getHeaderField("Update-Permission");
  }

  @Test
  public void updateOnlyForTheAssignee() throws Exception {
    if (SBM.getParameter("SBM", "oebps.docservice.manager") == null) // the setting of conf/sbm.conf
      SBM.getParameterListProperties("SBM").setProperty("oebps.docservice.manager", "com.pelvinor.docservice.DocServiceManager");
    Server server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    c.setPort(0);
    server.addConnector(c);
    // Session handling lets the cookie from /signin lead the watcher request back to the session
    // holding the beans.
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/sbm");
    h.addServlet(new ServletHolder(new SignIn()), "/signin");
    h.addServlet(new ServletHolder(new DocUpdateWatcher()), "/bizsite/DocUpdateWatcher");
    server.setHandler(h);
    server.start();
    try {
      assertEquals("UPDATEOK", permission(c.getLocalPort(), "docUser"));
      assertEquals("NOUPDATE", permission(c.getLocalPort(), "someoneElse"));
    } finally {
      server.stop();
    }
  }
}
