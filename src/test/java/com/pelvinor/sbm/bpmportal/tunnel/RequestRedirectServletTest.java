package com.pelvinor.sbm.bpmportal.tunnel;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bpmportal.tunnel.servlet.RequestRedirectServlet;

import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/** A request to the redirect servlet goes to the tunnel prefix of requestredirect.properties plus its own path. */
public class RequestRedirectServletTest {

  @Test
  public void pathGoesBehindTheTunnelPrefix() throws Exception {
    Server server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    // Port 0 lets the system pick a free port, which getLocalPort reads once the server has
    // started.
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler();
    h.setContextPath("/sbm");
    h.addServlet(new ServletHolder(new RequestRedirectServlet()), "/x/*");
    server.setHandler(h);
    server.start();
    try {
      HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + c.getLocalPort() + "/sbm/x/y?a=1").openConnection();
      // The redirect is not followed, so the 302 and its Location header can be read directly.
      conn.setInstanceFollowRedirects(false);
      assertEquals(302, conn.getResponseCode());
      URL to = new URL(conn.getHeaderField("Location"));
      // The prefix goes before the full path, context path included: /sbm/x/y becomes
      // /sbm/pct.tunnel/sbm/x/y.
      assertEquals("/sbm/pct.tunnel/sbm/x/y", to.getPath());
      assertEquals("a=1", to.getQuery());
    } finally {
      server.stop();
    }
  }
}
