/*
 * Covers the portlet redirect service in three ways. An embedded Jetty with only PctServlet checks
 * that a GET for a page key answers a redirect to the portal page, passing the portlet id on as
 * the query. A JDK HttpServer catches what registerApplicationPack posts, after a template with
 * two placeholders is written under the SBM home. The last test uses the full host on port 8080
 * and checks the HTML form that posts a POST on to the page with its fields escaped.
 */
package com.pelvinor.sbm.bpmportal.pct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bpmportal.pct.servlet.PctServlet;
import com.pelvinor.sbm.util.config.SBMConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/** A portlet page key is redirected to its portal page (GET); a POST is posted on there by a page. */
public class PctServletTest {

  @Test
  public void myTasksGoesToTheTaskList() throws Exception {
    Server server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/sbm");
    h.addServlet(new ServletHolder(new PctServlet()), "/pctservice/redirect");
    server.setHandler(h);
    server.start();
    try {
      HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + c.getLocalPort()
          + "/sbm/pctservice/redirect?pageKey=MyTasks&portletId=p1").openConnection();
      // Redirects are not followed, so the 302 and its Location header can be checked directly.
      conn.setInstanceFollowRedirects(false);
      assertEquals(302, conn.getResponseCode());
      URL to = new URL(conn.getHeaderField("Location"));
      assertEquals("/sbm/bpmportal/myhome/bizsite.task", to.getPath().split(";")[0]); // a new session may be in the URL
      // pageKey is used up by the redirect; only portletId is passed on in the query.
      assertEquals("portletId=p1", to.getQuery());
    } finally {
      server.stop();
    }
  }

  @Test
  public void applicationPackNamesTheHostAndTheUrl() throws Exception {
    // The pct folder, its temp folder and the template file are created here and removed in the
    // finally block, files before folders, because File.delete does not remove a non-empty folder.
    File pct = new File(SBMConfig.self().getSBMHome(), "pct"), template = new File(pct, "savvionportlets.xml"), temp = new File(pct, "temp");
    temp.mkdirs();
    // Both placeholders must be replaced: the host by the second argument and the URL by the
    // first, as the expected text below shows.
    Files.write(template.toPath(), "<pack host=\"@@SBM_HOST@@\" url=\"@@HTTP_URL@@\"/>".getBytes("UTF-8"));
    StringBuilder posted = new StringBuilder();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Stores the posted body and answers 200 with no body (-1); closing the exchange lets the
    // client's post complete.
    server.createContext("/", x -> {
      posted.append(new String(x.getRequestBody().readAllBytes(), "UTF-8"));
      x.sendResponseHeaders(200, -1);
      x.close();
    });
    server.start();
    try {
      // The third argument is this local server's URL, so the pack's post lands in posted.
      PctService.registerApplicationPack("http://sbmhost:8080/sbm", "sbmhost", "http://127.0.0.1:" + server.getAddress().getPort() + "/pct", "pack1");
      assertTrue(posted.toString(), posted.toString().contains("<pack host=\"sbmhost\" url=\"http://sbmhost:8080/sbm\"/>"));
    } finally {
      server.stop(0);
      template.delete();
      temp.delete();
      pct.delete();
    }
  }

  @Test
  public void postIsPostedOnToThePage() throws Exception {
    // up(false) and then up(true) is the same order TagsTest uses before calling the host on port
    // 8080.
    apphost.Start.up(false);
    apphost.Start.up(true);
    HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:8080/sbm/pctservice/redirect").openConnection();
    conn.setDoOutput(true);
    // note carries an encoded "<", which must come back HTML-escaped in the generated form.
    conn.getOutputStream().write("pageKey=MyTasks&portletId=p1&note=a%3Cb".getBytes("UTF-8"));
    String html = new String(conn.getInputStream().readAllBytes(), "UTF-8");
    // The form posts to the page path with portletId kept in its action query, and each posted
    // field, pageKey included, comes back as a form field.
    assertTrue(html, html.contains("<form method=\"post\" action=\"/sbm/bpmportal/myhome/bizsite.task?portletId=p1\">"));
    assertTrue(html, html.contains("name=\"note\" value=\"a&lt;b\"") && html.contains("name=\"pageKey\" value=\"MyTasks\""));
  }
}
