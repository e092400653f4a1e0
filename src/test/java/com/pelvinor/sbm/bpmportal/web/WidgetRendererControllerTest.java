package com.pelvinor.sbm.bpmportal.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bpmportal.dao.WidgetManagerDao;
import com.pelvinor.sbm.bpmportal.domain.Widget;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.servlet.DispatcherServlet;

/** widgetrenderer.portal draws the signed-in user's graphical widget (wid) from its query's rows, as a PNG of the widget's size. */
public class WidgetRendererControllerTest {

  @Test
  public void graphicalWidgetIsDrawnAsPng() throws Exception {
    apphost.Start.up(false); // the host's data sources (jdbc/OEBPSPortals)
    WidgetManagerDao dao = (WidgetManagerDao) UtilManager.getApplicationContext().getBean("widgetManagerDao");
    Widget widget = new Widget("wrTasksByState", "", 1);
    widget.setChartType("pie2D");
    widget.setSqlQuery("SELECT 'Open' AS STATE, 3 AS N UNION ALL SELECT 'Done', 5");
    widget.setWidth(300);
    widget.setHeight(200);
    dao.insertWidget(widget);
    Server server = new Server();
    SelectChannelConnector c = new SelectChannelConnector();
    c.setHost("127.0.0.1");
    c.setPort(0);
    server.addConnector(c);
    ServletContextHandler h = new ServletContextHandler(ServletContextHandler.SESSIONS);
    h.setContextPath("/sbm");
    h.setInitParameter("contextConfigLocation", "classpath:bpmportal-context.xml");
    h.addEventListener(new ContextLoaderListener());
    h.addFilter(new FilterHolder(new AdhocReportTest.SignedIn()), "/*", 0);
    ServletHolder portal = new ServletHolder(new DispatcherServlet());
    portal.setInitParameter("contextConfigLocation", "classpath:bpmportal-servlet.xml");
    h.addServlet(portal, "*.portal");
    server.setHandler(h);
    server.start();
    try {
      HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + c.getLocalPort()
          + "/sbm/bpmportal/myhome/widgetrenderer.portal?did=-1&dwid=1&viewmode=true&wid=" + widget.getId()).openConnection();
      assertEquals("image/png", conn.getContentType());
      BufferedImage image = ImageIO.read(conn.getInputStream());
      assertEquals(300, image.getWidth());
      boolean slice = false; // the first slice ("Open") in the chart's first series paint
      for (int x = 0; x < 300; x++)
        for (int y = 0; y < 200; y++)
          slice |= (image.getRGB(x, y) & 0xFFFFFF) == 0xFF5555;
      assertTrue(slice);
    } finally {
      server.stop();
      dao.deleteWidget(widget);
    }
  }
}
