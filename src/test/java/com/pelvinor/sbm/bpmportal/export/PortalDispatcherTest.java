package com.pelvinor.sbm.bpmportal.export;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.servlet.DispatcherServlet;

/** The portal's dispatcher (bpmportal-servlet.xml under the root context) sends /bpmportal/export/viewer/excel to ExportController. */
public class PortalDispatcherTest {

  /** stands for the signed-in session */
  public static class SignedIn implements Filter {
    /**
     * init and destroy are empty because the filter keeps no state.
     */
    public void init(FilterConfig c) {
    }

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
      ((HttpServletRequest) req).getSession(true).setAttribute("bizManage", new BizManageBean());
      chain.doFilter(req, res);
    }

    public void destroy() {
    }
  }

  @Test
  public void excelExportIsServedThroughTheDispatcher() throws Exception {
    apphost.Start.up(false); // the host's data sources (the favourites' DAO of the root context)
    Server server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/sbm");
    // ContextLoaderListener reads this context parameter to build the root context.
    h.setInitParameter("contextConfigLocation", "classpath:bpmportal-context.xml");
    h.addEventListener(new ContextLoaderListener());
    h.addFilter(new FilterHolder(new SignedIn()), "/*", 0);
    ServletHolder portal = new ServletHolder(new DispatcherServlet());
    // This servlet parameter gives the dispatcher its own configuration file.
    portal.setInitParameter("contextConfigLocation", "classpath:bpmportal-servlet.xml");
    // The viewer/excel path of the request falls under this mapping.
    h.addServlet(portal, "/bpmportal/export/*");
    server.setHandler(h);
    server.start();
    try {
      String data = "[[\"Task\"],[\"Approve order\"],[\"Ship order\"]]";
      HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + c.getLocalPort()
          + "/sbm/bpmportal/export/viewer/excel?exportDataSource=clientData&fileName=tasks&data="
          + URLEncoder.encode(data, "UTF-8")).openConnection();
      assertEquals(200, conn.getResponseCode());
      assertEquals("application/vnd.ms-excel", conn.getContentType());
    } finally {
      server.stop();
    }
  }
}
