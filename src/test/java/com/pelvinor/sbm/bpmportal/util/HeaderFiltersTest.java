package com.pelvinor.sbm.bpmportal.util;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/** CacheFilter adds its init parameters as response headers; ForceDownloadFilter makes the file an attachment. */
public class HeaderFiltersTest {

  /**
   * Sets no headers and writes no body of its own.
   */
  public static class Page extends HttpServlet {
    protected void service(HttpServletRequest req, HttpServletResponse res) {
    }
  }

  @Test
  public void headersAreAdded() throws Exception {
    Server server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler();
    h.setContextPath("/sbm");
    FilterHolder cache = new FilterHolder(new CacheFilter());
    // The init parameter's name becomes the header name and its value the header value.
    cache.setInitParameter("Cache-Control", "max-age=3600");
    h.addFilter(cache, "/images/*", 0);
    h.addFilter(new FilterHolder(new ForceDownloadFilter()), "/download/*", 0);
    h.addServlet(new ServletHolder(new Page()), "/*");
    server.setHandler(h);
    server.start();
    try {
      HttpURLConnection img = (HttpURLConnection) new URL("http://127.0.0.1:" + c.getLocalPort() + "/sbm/images/logo.png").openConnection();
      assertEquals("max-age=3600", img.getHeaderField("Cache-Control"));
      HttpURLConnection doc = (HttpURLConnection) new URL("http://127.0.0.1:" + c.getLocalPort() + "/sbm/download/report.xls").openConnection();
      // The file name is the last segment of the request path.
      assertEquals("attachment; filename=report.xls", doc.getHeaderField("Content-Disposition"));
      HttpURLConnection spaced = (HttpURLConnection) new URL("http://127.0.0.1:" + c.getLocalPort() + "/sbm/download/May%20report.xls").openConnection();
      // %20 is decoded to a space, and a name that contains a space is put in double quotes,
      // unlike report.xls above.
      assertEquals("attachment; filename=\"May report.xls\"", spaced.getHeaderField("Content-Disposition"));
    } finally {
      server.stop();
    }
  }
}
