/*
 * Starts an embedded Jetty on a free loopback port with two servlets under /sbm: a helper that
 * opens a session and records its id, and FileServlet. The test first calls the helper to get the
 * session cookie. It then posts a hand-built multipart upload with that cookie and checks the JSON
 * answer and the bytes FileManager's BIZLOGIC/XML handler holds under that session id and
 * reference key. A delete action posted with the same cookie must then leave that entry empty. The
 * cookie must come from the helper so that the upload, the delete and the handler lookups all use
 * one session.
 */
package com.pelvinor.sbm.bpmportal.fileUpload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bpmportal.fileUpload.service.FileManager;
import com.pelvinor.sbm.bpmportal.fileUpload.servlet.FileServlet;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/** An upload answers success JSON and its file is in the handler's cache under the session; delete takes it out. */
public class FileServletTest {

  /**
   * Written by the Session servlet on a server thread and read by the test only after the helper
   * request has completed.
   */
  static String sessionId;

  public static class Session extends HttpServlet {
    protected void service(HttpServletRequest req, HttpServletResponse res) {
      // Creating the session makes Jetty send a Set-Cookie header, which the test sends back so
      // FileServlet sees this same session id.
      sessionId = req.getSession(true).getId();
    }
  }

  /**
   * Posts the body to /sbm/fileupload with the given cookie and content type and returns the
   * response text; getInputStream throws on an error status, so a failing servlet fails the test
   * here.
   */
  private static String call(int port, String cookie, String contentType, String body) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/sbm/fileupload").openConnection();
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    c.setRequestProperty("Cookie", cookie);
    c.setRequestProperty("Content-Type", contentType);
    c.getOutputStream().write(body.getBytes("UTF-8"));
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), "UTF-8");
    }
  }

  @Test
  public void uploadThenDelete() throws Exception {
    Server server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    // Port 0 lets the connector take any free port, read back after start through getLocalPort.
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/sbm");
    h.addServlet(new ServletHolder(new Session()), "/session");
    h.addServlet(new ServletHolder(new FileServlet()), "/fileupload");
    server.setHandler(h);
    server.start();
    try {
      int port = c.getLocalPort();
      HttpURLConnection s = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/sbm/session").openConnection();
      s.getResponseCode();
      // Keeps only the name=value pair before the first semicolon, dropping attributes such as
      // Path, so it can go back as a Cookie header.
      String cookie = s.getHeaderField("Set-Cookie").split(";")[0];
      String b = "XxBoundary";
      // Three text parts and one file part, each opened by two dashes and the boundary; the body
      // ends with the boundary followed by two dashes, as multipart/form-data requires.
      String body = field(b, "referenceKey", "ds1") + field(b, "appType", "BIZLOGIC") + field(b, "docType", "XML")
          + "--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"order.xml\"\r\nContent-Type: text/xml\r\n\r\n<order/>\r\n"
          + "--" + b + "--\r\n";
      String answer = call(port, cookie, "multipart/form-data; boundary=" + b, body);
      assertTrue(answer, answer.contains("\"success\" : \"true\"") && answer.contains("order.xml"));
      // The stored content is the file part's bytes alone, without the CRLF that comes before the
      // closing boundary.
      assertEquals("<order/>", new String(FileManager.getHandler("BIZLOGIC", "XML").getValue(sessionId, "ds1").getContent(), "UTF-8"));

      // The delete is a URL-encoded form with the same referenceKey, appType and docType, so it
      // addresses the entry the upload filled.
      call(port, cookie, "application/x-www-form-urlencoded", "action=delete&referenceKey=ds1&appType=BIZLOGIC&docType=XML");
      assertNull(FileManager.getHandler("BIZLOGIC", "XML").getValue(sessionId, "ds1"));
    } finally {
      server.stop();
    }
  }

  /**
   * One text part: boundary line, Content-Disposition header naming the field, blank line, value,
   * CRLF.
   */
  private static String field(String b, String name, String value) {
    return "--" + b + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value + "\r\n";
  }
}
